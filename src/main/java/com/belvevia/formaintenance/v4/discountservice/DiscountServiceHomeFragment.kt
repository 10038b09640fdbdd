/*
 * Shows a list of discount services that are either on the shelf or off it, depending on `state`,
 * which must be set before the view initialises. `onLazyInitView` builds the list and asks the
 * presenter for data, and the presenter answers through the `getDiscountServiceList*` callbacks,
 * which settle the refresh layout, the state layout and the create button. Row actions either open
 * detail or edit screens, whose `update` callbacks trigger `autoRefresh`, or confirm a state
 * change in a dialog. A successful change removes that row locally and calls `updateScheme`, so
 * the screen that opened this one can reload.
 */
package com.belvevia.formaintenance.v4.discountservice

import android.os.Bundle
import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.DiscountServiceHomeAdapter
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceBean
import com.belvevia.formaintenance.v4.discountservice.presenter.DiscountServiceHomePresenter
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView
import kotlinx.android.synthetic.main.qd_frag_comm_list.*

class DiscountServiceHomeFragment : BaseFragmentV4<DiscountServiceHomeContract.Presenter>(), DiscountServiceHomeContract.View  {
    private var adapter: DiscountServiceHomeAdapter? = null
    // Defaults to the on-shelf list; a caller must set it before `onLazyInitView`, because
    // `initToolbar` and the first load both read it.
    var state = DiscountServiceBean.STATE_UP
    // Set only by the on-shelf screen when it opens the off-shelf screen; it stays null otherwise,
    // so the call in `setDiscountServiceSateSuccess` then does nothing.
    var updateScheme: ((update: String) -> Unit)?=null

    override fun initRootView()= R.layout.qd_frag_comm_list

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        tvCreate.text="创建服务"
        adapter = DiscountServiceHomeAdapter()
        GuiHelper.builder().initRecycleViewWith10DividerWithHeaderDivider(activity, recycleView, adapter)
        setListener()
        //初始化将新建按钮显示取消
        tvCreate.visibility=View.GONE
        // The loading view stays until one of the list callbacks replaces it.
        layoutSmart.showLoadingView()
        mPresenter?.getDiscountServiceList(state)
    }

    private fun setListener() {
        initToolbar()
        layoutRefresh.setOnRefreshListener {
            mPresenter?.getDiscountServiceList(state)
        }
        // `autoRefresh` fires the refresh listener above, so after a change in the detail screen
        // the list reloads with this fragment's `state`.
        adapter?.detailScheme = { data ->
            val discountServiceDetailFragment = DiscountServiceDetailFragment()
            discountServiceDetailFragment.number = data.number
            discountServiceDetailFragment.update = {
                layoutRefresh.autoRefresh()
                print("DiscountServiceHomeFragment update")
            }
            startWithRoot(discountServiceDetailFragment)
        }
        adapter?.editScheme = { data->
            val discountServiceEditFragment = DiscountServiceEditFragment()
            discountServiceEditFragment.number = data.number
            discountServiceEditFragment.update = {
                layoutRefresh.autoRefresh()
                print("DiscountServiceHomeFragment update")
            }
            startWithRoot(discountServiceEditFragment)
        }
        adapter?.lowerShelf = { data ->
            val dialog = CommonDialogHelper.builder()
                .withContext(activity)
                .withTitleWords("下架服务")
                .withContentWords("要下架该服务吗？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        // STATE_DOWN takes the service off the shelf; on success it is removed
                        // from this list.
                        mPresenter?.setDiscountServiceSate(data.number, DiscountServiceBean.STATE_DOWN)
                    }
                })
                .build()
            dialog.showAuthDialog()
        }
        adapter?.upperShelf = { data ->
            val dialog = CommonDialogHelper.builder()
                .withContext(activity)
                .withTitleWords("上架服务")
                .withContentWords("要上架该服务吗？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        // STATE_UP puts the service back on the shelf.
                        mPresenter?.setDiscountServiceSate(data.number, DiscountServiceBean.STATE_UP)
                    }
                })
                .build()
            dialog.showAuthDialog()
        }
        adapter?.deleteScheme = { data->
            val dialog = CommonDialogHelper.builder()
                .withContext(activity)
                .withTitleWords("删除服务")
                .withContentWords("要删除该服务吗？")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        // STATE_DELETE deletes the service; all three state changes share
                        // setDiscountServiceSate and its success handling.
                        mPresenter?.setDiscountServiceSate(data.number, DiscountServiceBean.STATE_DELETE)
                    }
                })
                .build()
            dialog.showAuthDialog()
        }
        tvCreate.setThrottleOnClickListener {
            // No `number` is set here, unlike the edit action, so the edit screen opens for a new
            // service.
            var discountServiceEditFragment = DiscountServiceEditFragment()
            discountServiceEditFragment.update = {
                layoutRefresh.autoRefresh()
                print("DiscountServiceHomeFragment update")
            }
            startWithRoot(discountServiceEditFragment)
        }
    }

    private fun initToolbar() {
        toolBar?.setNavigationOnClickListener { pop() }
        // Only the on-shelf screen gets the menu that leads to the off-shelf records; the
        // off-shelf screen just gets its title.
        if(state==DiscountServiceBean.STATE_UP){
            toolBar?.title="优惠服务"
            toolBar?.inflateMenu(R.menu.menu_service_unshelve)
            toolBar?.menu?.findItem(R.id.menu_item_service_unshelve)?.setOnMenuItemClickListener {
                var serviceFragment = DiscountServiceHomeFragment()
                serviceFragment.state=DiscountServiceBean.STATE_DOWN
                // `state` and `mPresenter` here belong to this on-shelf fragment, so putting a
                // service back on the shelf from the child screen reloads the on-shelf list behind
                // it.
                serviceFragment.updateScheme={
                    mPresenter?.getDiscountServiceList(state)
                }
                startWithRoot(serviceFragment)
                // Returning false leaves the menu click unconsumed.
                return@setOnMenuItemClickListener false
            }
        }else{
            toolBar?.title="下架记录"
        }
    }


    override fun createPresenter(): DiscountServiceHomeContract.Presenter {
        return DiscountServiceHomePresenter()
    }

    //Contract View
    override fun getProgressView(): ProgressView {
        return this
    }

    // The whole list arrives in one response, so load-more is turned off after each success.
    override fun getDiscountServiceListSuccess(data: List<DiscountServiceBean>) {
        adapter?.setNewData(data)
        layoutRefresh.finishRefresh()
        layoutRefresh.finishLoadMore()
        layoutRefresh.setEnableLoadMore(false)
        layoutSmart.showNormal()
        if(state==DiscountServiceBean.STATE_UP){
            // The create button is shown only on the on-shelf screen, and only after a load has
            // finished, whether it returned data or was empty.
            tvCreate.visibility=View.VISIBLE
        }
    }

    // An error leaves the create button as it was, so it stays hidden if the first load fails.
    override fun getDiscountServiceListError() {
        layoutRefresh.finishRefresh()
        layoutSmart.showErrorView()
    }

    override fun getDiscountServiceListEmpty() {
        layoutRefresh.finishRefresh()
        layoutSmart.showEmptyView()
        if(state==DiscountServiceBean.STATE_UP){
            tvCreate.visibility=View.VISIBLE
        }
    }

    // One success path serves off-shelving, on-shelving and deleting alike: in each case the
    // service no longer belongs in this list. For example, putting service A back on the shelf
    // from the off-shelf screen removes A there, and the parent's `updateScheme` reloads the
    // on-shelf list.
    override fun setDiscountServiceSateSuccess(number: String) {
        updateScheme?.invoke(
            number
        )
        //删除本地数据
        if(adapter!=null){
            // Only the first row with a matching number is removed; the loop stops right after
            // `remove`, so the shifted indices are never read.
            for (index in 0 until adapter!!.data.size) {
                if(adapter!!.data[index].number==number){
                    adapter!!.remove(index)
                    break
                }
            }
            // Removing the last row switches to the empty view, but unlike
            // `getDiscountServiceListEmpty` this leaves the create button unchanged.
            if(adapter!!.data.size==0){
                layoutSmart.showEmptyView()
            }
        }
    }
}
