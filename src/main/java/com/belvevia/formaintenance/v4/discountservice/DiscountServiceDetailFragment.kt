/*
 * Shows the details of one discount service scheme, loaded by number through
 * DiscountServiceDetailPresenter. The caller sets number, and optionally update, before the view
 * is lazily initialised. onLazyInitView shows a loading state and requests the data. The presenter
 * answers through getDiscountSchemeDetailSuccess, which fills the fields and shows the content, or
 * through getDiscountSchemeDetailError, which shows the error view. An edit action opens
 * DiscountServiceEditFragment, whose update callback notifies the caller and reloads this screen.
 */
package com.belvevia.formaintenance.v4.discountservice

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceBean
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.discountServiceIndateDesc
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.getVehicleListDesc
import com.belvevia.formaintenance.v4.discountservice.presenter.DiscountServiceDetailPresenter
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.ui.widget.CenterToolBar

class DiscountServiceDetailFragment : BaseFragmentV4<DiscountServiceDetailContract.Prsenter>(),
    DiscountServiceDetailContract.View {

    override fun initRootView(): Any  = R.layout.qd_discount_service_detail


    var number: String? = null

    /**
     * Optional hook invoked with this screen's number whenever the edit screen calls its update;
     * when it is null, nobody is notified.
     */
    var update: ((String?) -> Unit)? = null

    override fun createPresenter(): DiscountServiceDetailContract.Prsenter  {
        return DiscountServiceDetailPresenter()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // The loading view stays until one of the two presenter callbacks replaces it with the
        // content or the error view.
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()

        view!!.findViewById<CenterToolBar>(R.id.toolBar)
            ?.setTitle("服务详情")
        view!!.findViewById<CenterToolBar>(R.id.toolBar)
            ?.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    pop()
                }
            })

        mPresenter?.getDiscountSchemeDetail(number.toString())
    }

    // the edit menu is added only once, on the first successful load
    private var addEdtBtn = false

    @SuppressLint("SetTextI18n")
    override fun getDiscountSchemeDetailSuccess(data: DiscountServiceBean)  {
        // Success runs again after every edit-triggered reload, so without this guard the menu
        // would be inflated and its listener attached again each time.
        if (!addEdtBtn) {
            view!!.findViewById<CenterToolBar>(R.id.toolBar)
                ?.inflateMenu(R.menu.menu_edit)
            view!!.findViewById<CenterToolBar>(R.id.toolBar)
                ?.menu?.findItem(R.id.menu_item_edit)?.setOnMenuItemClickListener(object :
                    MenuItem.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        startWithRoot(DiscountServiceEditFragment().apply {
                            number = this@DiscountServiceDetailFragment.number
                            // The edit screen's update first forwards to this screen's own update
                            // hook, then requests the scheme again, which re-enters
                            // getDiscountSchemeDetailSuccess.
                            update = {
                                this@DiscountServiceDetailFragment.update?.invoke(this@DiscountServiceDetailFragment.number)
                                this@DiscountServiceDetailFragment.mPresenter?.getDiscountSchemeDetail(this@DiscountServiceDetailFragment.number.toString())
                            }
                        })
                        // Returning false leaves the click unconsumed, so other handling of the
                        // item can still run.
                        return false
                    }
                })

            addEdtBtn = true
        }

        view!!.findViewById<TextView>(R.id.tvProjectName).text = data.name
        view!!.findViewById<TextView>(R.id.tvVehicle).text = data.getVehicleListDesc()
        view!!.findViewById<TextView>(R.id.tvIndate).text = discountServiceIndateDesc(data.indate)
        view!!.findViewById<TextView>(R.id.tvOriginalPrice).text = "原价：¥${data.originalPrice}"
        // Adds strike-through to the paint flags the view already has.
        view!!.findViewById<TextView>(R.id.tvOriginalPrice).apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        // Only the amount sits inside the font tag, so it alone is coloured; Html.fromHtml turns
        // the markup into styled text.
        view!!.findViewById<TextView>(R.id.tvPrice).text = Html.fromHtml("实收<font color=\"#ec6c00\">¥${data.price}</font>")
        view!!.findViewById<TextView>(R.id.tvDescription).text = data.description

        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
    }

    override fun getDiscountSchemeDetailError()  {
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showErrorView()
    }
}
