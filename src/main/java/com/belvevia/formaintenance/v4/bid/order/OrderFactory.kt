/*
 * Picks a row implementation for each order. For ordinary businesses, it also decides which
 * buttons a row offers and which detail screen a click opens. create returns null when
 * serviceModule is missing, sends modules ending in "30" to DiscountServiceOrderGrabOrder, and
 * wraps the rest in CommonGrabOrder, passing the refund flag to either.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.insurance.InsuranceOrderDetailFragment
import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.discountservice.order.DiscountServiceOrderGrabOrder
import com.belvevia.formaintenance.v4.wash.order.WashSellOrderDetailActivity

object OrderFactory {

    /**
     * refund 为 true 时是退款列表里的订单，只有退款详情按钮
     */
    fun create(data: OrderListData, refund: Boolean = false): IOrderListUI? {
        val serviceModule = data.serviceModule ?: return null
        // Example: a module "1030" ends with "30" and becomes a discount-service row, while "1010"
        // becomes a CommonGrabOrder.
        return if (serviceModule.endsWith("30")) {
            DiscountServiceOrderGrabOrder(data, if (refund) 1002 else 1001)
        } else {
            CommonGrabOrder(data, refund)
        }
    }
}

/**
 * 维修、车险、保养、洗车、钣金订单
 */
class CommonGrabOrder(override var data: OrderListData, private val refund: Boolean = false) : IGrabOrderListData {

    override fun titleIcon(): CharSequence? = ServiceModule.serviceName(serviceModule)

    override fun typeIcon(): Int? = if (ServiceModule.isInsurance(serviceModule)) R.mipmap.v4_ic_insurance else null

    override fun desc2Icon(): Int? = R.mipmap.v4_ic_shop_service

    override fun reSetState() {}

    /**
     * serviceMode reads data.serviceType, so an unknown or null type shows as in-store service.
     */
    override fun desc2(): CharSequence = when (serviceMode) {
        "1" -> "上门服务"
        "2" -> "上门取车"
        "3" -> "线上服务"
        else -> "到店服务"
    }

    override fun desc3(): CharSequence = data.biddingNumber ?: ""

    override fun imgDesc3(): String? = data.vehicle?.image

    /**
     * Buttons appear in insertion order. Refund lists stop at a single refund button, and
     * cancelled orders stop at a single delete button.
     */
    override fun actions(): List<IOrderAction> {
        if (refund) return listOf(RefundAction(this))
        val actions = arrayListOf<IOrderAction>()
        if (data.cancelState != CancelState.NotCancelled.value) {
            actions.add(DeleteOrderAction(this))
            return actions
        }
        // Example: with allowContact YES, a WaitPay door-to-door order (serviceMode "1") gets
        // contact, then navigate.
        val contact = allowContact == AllowContact.YES.value
        when (data.orderState) {
            OrderState.WaitPay.value -> {
                if (contact) actions.add(ContactAction(this))
                if (inDoorService()) actions.add(NaviOrderAction(this))
            }
            OrderState.Accept.value -> {
                actions.add(StatementOrderAction(this))
                if (contact) actions.add(ContactAction(this))
            }
            // Both states share these buttons, but only Done adds the evaluation button first, and
            // both end with delete.
            OrderState.WaiteEvaluate.value, OrderState.Done.value -> {
                if (data.orderState == OrderState.Done.value) actions.add(EvaluationOrderAction(this))
                if (contact) actions.add(ContactAction(this))
                if (inDoorService()) actions.add(NaviOrderAction(this))
                actions.add(DeleteOrderAction(this))
            }
        }
        // Tracking is appended after the state buttons whenever repairTrack is set, whatever the
        // state, or for accepted repair orders that can start it. An accepted repair order
        // therefore ends with reconcile, possibly contact, then tracking.
        if (repairTrack || (ServiceModule.isRepair(serviceModule) && data.orderState == OrderState.Accept.value)) {
            actions.add(RepairTrackAction(this))
        }
        return actions
    }

    override fun orderDetails(context: IOrderOperationContext) {
        // Without an orderNum no detail screen opens; modules other than wash and insurance also
        // get no screen here.
        val orderNum = orderNum ?: return
        when {
            ServiceModule.isWash(serviceModule) -> WashSellOrderDetailActivity().apply { setOrderNumberData(orderNum) }
            ServiceModule.isInsurance(serviceModule) -> InsuranceOrderDetailFragment().apply { orderNumber = orderNum }
            else -> null
        }?.let { context.startWithRoot(it) }
    }

    /**
     * The bidding-related callbacks do nothing for these orders.
     */
    override fun biddingDetails(context: IOrderOperationContext) {}

    override fun grab(context: IOrderOperationContext) {}

    override fun quote(context: IOrderOperationContext) {}

    override fun offerDetails(context: IOrderOperationContext) {}

    override fun reQuote(context: IOrderOperationContext) {}
}
