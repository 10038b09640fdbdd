/*
 * Form screen that creates a discount service scheme, or loads and saves an existing one when
 * number is set before the view is built. On lazy init it sets up the toolbar and the price input
 * filters. It always asks the presenter for the default project list, and for a non-null number it
 * also asks for the scheme detail, whose callback fills every field. The validity period keeps its
 * raw value in the tvIndate tag and only a readable description in its text, and submit reads the
 * tag. Submitting runs checkForm, asks for confirmation, then hands all field values to the
 * presenter, whose success callback fires update and closes the screen.
 */
package com.belvevia.formaintenance.v4.discountservice

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.util.StringUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceBean
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceProjectBean
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.discountServiceIndateDesc
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.getVehicleCodeList
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.isAddBtn
import com.belvevia.formaintenance.v4.discountservice.presenter.DiscountServiceEditPresenter
import com.belvevia.formaintenance.view.MultiEditInputView
import com.belvevia.formaintenance.widget.SmartLayout
import com.belvevia.formaintenance.widget.VehicleCheckView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.ui.widget.CenterToolBar
import java.math.BigDecimal

/**
 * Describe:特惠项目编辑
 */
class DiscountServiceEditFragment : BaseFragmentV4<DiscountServiceEditContract.Presenter>(), DiscountServiceEditContract.View {

    /**
     * Identifier of the scheme being edited; null or empty means create mode, the only mode in
     * which tapping the project name opens the picker.
     */
    var number: String? = null
    /**
     * Filled by the default-list callbacks, which end it with one custom entry; it stays empty
     * until a load returns, and stays as it was if loading fails.
     */
    var defProjectList = ArrayList<DiscountServiceProjectBean>()
    /**
     * Cleared when the project name is tapped before the list has arrived, so the success callback
     * opens the picker once the data is there.
     */
    private var autoLoadProjectList = true
    /**
     * Last item chosen in the picker; the picker leaves its select flag as the only one set to
     * true.
     */
    var selectProject: DiscountServiceProjectBean? = null
    /**
     * Invoked with number after a successful save, so it receives null when a new scheme was
     * created.
     */
    var update: ((String?) -> Unit)? = null

    override fun initRootView(): Any {
        return R.layout.qd_discount_service_edit
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Edit mode: the title becomes 编辑, the project name is shown in a label colour because it
        // cannot be re-picked, and the submit button reads 保存服务.
        if (!TextUtils.isEmpty(number)) {
            view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("编辑")
            view!!.findViewById<TextView>(R.id.tvProjectName).setTextColor(ContextCompat.getColor(activity!!, R.color.qd_text_label3))
            view!!.findViewById<TextView>(R.id.tvSubmit).text = "保存服务"
        } else {
            view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("创建服务")
        }

        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        // The original price may be 0.00, while the received price starts at 0.01; both cap at
        // 99999999.00 with two decimal places.
        view!!.findViewById<EditText>(R.id.tvOriginalPriceKeyVal).filterPrice(BigDecimal("0.00"), BigDecimal("99999999.00"), 2)
        view!!.findViewById<EditText>(R.id.tvPriceVal).filterPrice(BigDecimal("0.01"), BigDecimal("99999999.00"), 2)
        setListener()

        mPresenter?.apply {
            this.getDiscountServiceDefProjectList()
        }
        // Runs for any non-null number; the loading view stays until the detail success or error
        // callback replaces it.
        number?.let {
            view!!.findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()
            mPresenter?.apply {
                this.getDiscountSchemeDetail(it)
            }
        }
    }

    override fun createPresenter(): DiscountServiceEditContract.Presenter {
        return DiscountServiceEditPresenter()
    }

    override fun getProgressView(): ProgressView {
        return this
    }

    private fun setListener() {
        view!!.findViewById<TextView>(R.id.tvProjectName).setThrottleOnClickListener {
            // In edit mode the tap does nothing. Before the list loads, the flag is cleared
            // instead of showing an empty picker.
            if (number == null || number!!.isEmpty())
                if (defProjectList.isNotEmpty())
                    showProjectListDialog()
                else
                    autoLoadProjectList = false
        }

        view!!.findViewById<TextView>(R.id.tvIndate).setThrottleOnClickListener {
            // The dialog starts from the raw value in the tag; its result goes back into the tag
            // and its description into the text, the same pair getDiscountSchemeDetailSuccess
            // writes.
            CommonDialogHelper.builder().withContext(activity).build().showDiscountServiceIndate(view!!.findViewById<TextView>(R.id.tvIndate).tag.toString(), object : CommonDialogHelper.OnWithResultClickListener {
                override fun onResult(data: String) {
                    view!!.findViewById<TextView>(R.id.tvIndate).text = discountServiceIndateDesc(data)
                    view!!.findViewById<TextView>(R.id.tvIndate).tag = data
                }
            })
        }


        view!!.findViewById<TextView>(R.id.tvSubmit).setThrottleOnClickListener {
            if (checkForm()) {
                // The verb matches the mode, so creating a scheme named 洗车 asks 确定要创建洗车项目吗?
                val type = if (number == null || number!!.isEmpty()) "创建" else "保存"
                CommonDialogHelper.builder().withContext(activity).withContentWords("确定要${type}${view!!.findViewById<TextView>(R.id.tvProjectName).textTrim()}项目吗?").withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        mPresenter?.apply {
                            // Sends the indate tag rather than its displayed text, and passes
                            // number as is, which is null or empty for a new scheme.
                            this.createDiscountServiceScheme(number, view!!.findViewById<TextView>(R.id.tvProjectName).textTrim(), view!!.findViewById<VehicleCheckView>(R.id.vehicleCheckView).getVehicleSelectedsDesc(), view!!.findViewById<TextView>(R.id.tvIndate).tag.toString(), view!!.findViewById<EditText>(R.id.tvOriginalPriceKeyVal).getValue(), view!!.findViewById<EditText>(R.id.tvPriceVal).getValue(), view!!.findViewById<MultiEditInputView>(R.id.multiEditBidding).getContentText())
                        }
                    }
                }).build().showAuthDialog()
            }
        }


    }

    override fun getDiscountServiceDefProjectListSuccess(data: List<DiscountServiceProjectBean>) {
        // Clearing first means a repeated load replaces entries instead of duplicating them, and
        // the custom item always ends up last.
        defProjectList?.clear()
        data.forEach { defProjectList?.add(it) }
        //默认加个自定义
        val customItem = DiscountServiceProjectBean(0, "自定义", "", DiscountServiceProjectBean.DEF_MINE, 0L, false)
        defProjectList?.add(customItem)
        // Opens the picker only when the user tapped the project name before the data arrived.
        if (!autoLoadProjectList) {
            showProjectListDialog()
        }
    }


    override fun getDiscountServiceDefProjectListEmpty() {
        // Even with no default projects the list still offers the custom item; this callback does
        // not look at autoLoadProjectList.
        defProjectList?.clear()
        //默认加个自定义
        val customItem = DiscountServiceProjectBean(0, "自定义", "", DiscountServiceProjectBean.DEF_MINE, 0L, false)
        defProjectList?.add(customItem)
    }

    override fun getDiscountServiceDefProjectListError() {
        showToast("系统默认项目加载失败")
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showEmptyView()
    }

    override fun getDiscountSchemeDetailSuccess(data: DiscountServiceBean) {
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
        view!!.findViewById<TextView>(R.id.tvProjectName).text = data.name
        view!!.findViewById<VehicleCheckView>(R.id.vehicleCheckView).updateSelets(data.getVehicleCodeList())
        // The raw value goes to the tag for the submit path, and the text shows only its
        // description.
        val indate = data.indate
        view!!.findViewById<TextView>(R.id.tvIndate).tag = indate
        view!!.findViewById<TextView>(R.id.tvIndate).text = discountServiceIndateDesc(indate)
        view!!.findViewById<EditText>(R.id.tvOriginalPriceKeyVal).setText(data.originalPrice)
        view!!.findViewById<EditText>(R.id.tvPriceVal).setText(data.price)
        view!!.findViewById<MultiEditInputView>(R.id.multiEditBidding).setText(data.description)
    }

    override fun getDiscountSchemeDetailError() {
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showErrorView()
    }

    override fun createDiscountServiceSchemeSuccess() {
        // The caller is notified before the fragment leaves the back stack.
        update?.invoke(number)
        pop()
    }


    private fun showProjectListDialog() {
        CommonDialogHelper.showDiscountServiceDefProjects(activity, defProjectList, object : BaseQuickAdapter.OnItemClickListener {
            // This parameter named view shadows the fragment's view, which is why the fragment's
            // view is reached through this@DiscountServiceEditFragment below.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Clearing every flag first leaves exactly one item marked as selected.
                defProjectList?.forEach { it.select = false }
                selectProject = defProjectList[position]
                selectProject?.apply {
                    select = true
                    // Items where isAddBtn holds ask the user to type a name, which is written
                    // into tvProjectName; any other item supplies its own name.
                    if (this.isAddBtn()) {
                        CommonDialogHelper.builder().withContext(activity).build().showDiscountServiceProjectNameEditDialog(object : CommonDialogHelper.OnWithResultClickListener {
                            override fun onResult(data: String) {
                                this@DiscountServiceEditFragment.view!!.findViewById<TextView>(R.id.tvProjectName).text = data
                            }
                        })
                    } else {
                        this@DiscountServiceEditFragment.view!!.findViewById<TextView>(R.id.tvProjectName).text = selectProject?.name
                    }
                }
            }
        })
    }


    /**
     * Checks run in form order and stop at the first failure, showing that field's message; true
     * means every field is filled and the received price is not above the original.
     */
    internal fun checkForm(): Boolean {
        if (StringUtils.isTextViewEmpty(view!!.findViewById<TextView>(R.id.tvProjectName))) {
            showToast("请选择项目")
            return false
        }
        if (StringUtils.isTextViewEmpty(view!!.findViewById<TextView>(R.id.tvIndate))) {
            showToast("请选择有效期")
            return false
        }
        if (StringUtils.isTextViewEmpty(view!!.findViewById<EditText>(R.id.tvOriginalPriceKeyVal))) {
            showToast("请输入原价")
            return false
        }
        if (StringUtils.isTextViewEmpty(view!!.findViewById<EditText>(R.id.tvPriceVal))) {
            showToast("请输入实收价格")
            return false
        }
        // Both values are compared as Double and equal prices pass: original 100.00 with received
        // 120.00 fails with 实收不能高于原价, while 100.00 with 100.00 passes.
        if (view!!.findViewById<EditText>(R.id.tvOriginalPriceKeyVal).getValue().toDouble() < view!!.findViewById<EditText>(R.id.tvPriceVal).getValue().toDouble()) {
            showToast("实收不能高于原价")
            return false
        }

        return true
    }
}
