/*
 * Asks its presenter for the order named in orderNumber once the view is set up, then fills the
 * screen from the detail, or puts the error text in the state field. The presenter comes from
 * createPresenter, and the two View callbacks are the only places that fill the views.
 */
package com.belvevia.formaintenance.module.insurance

import android.os.Bundle
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceGrabDetailDto
import kotlinx.android.synthetic.main.qd_frag_insurance_order_detail.*

/**
 * 车险订单详情
 */
class InsuranceOrderDetailFragment : BaseFragmentV4<InsuranceOrderDetailViewV4.Presenter>(), InsuranceOrderDetailViewV4.View {

    // Needs to be set before onLazyInitView runs; a null number is passed on to the presenter as
    // is.
    var orderNumber: String? = null

    override fun createPresenter(): InsuranceOrderDetailViewV4.Presenter? = InsuranceOrderDetailPresenterV4()

    override fun initRootView(): Any = R.layout.qd_frag_insurance_order_detail

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        toolBar.setTitle("车险订单详情")
        toolBar.setNavigationOnClickListener { pop() }
        mPresenter?.getInsuranceOrderDetail(orderNumber)
    }

    override fun getInsuranceOrderDetailSuccess(detail: CarInsuranceGrabDetailDto) {
        // Cancellation is checked first, so a cancelled order reads as cancelled whatever its
        // orderState; any state not listed reads as finished.
        tvState.text = when {
            detail.cancelState != CancelState.NotCancelled.value -> "订单已取消"
            detail.orderState == OrderState.WaitPay.value -> "等待车主付款"
            detail.orderState == OrderState.Accept.value -> "支付完成,待服务"
            detail.orderState == OrderState.WaiteEvaluate.value -> "等待车主评价"
            else -> "已完成"
        }
        tvTitle.text = detail.title
        tvCompany.text = detail.insuranceCompany
        // A missing plate or name becomes empty, so when both are missing only a single space is
        // shown.
        tvVehicle.text = "${detail.vehicleInfo?.plateNum ?: ""} ${detail.vehicleInfo?.vehicleName ?: ""}"
        tvPrice.text = "¥${detail.price}"
        tvOrderNo.text = detail.orderNum
        tvCreateTime.text = TimeUtils.longToTime(detail.createTime, -1)
    }

    override fun getInsuranceOrderDetailError(msg: String?) {
        tvState.text = msg ?: "加载失败"
    }
}
