/*
 * Describes one entry in the discount-service order list: fixed icons and labels for an in-store
 * service, plus the list of buttons (actions) shown for it. actions() reads orderType to choose
 * between two builders. The normal builder checks the cancel state and then the order state in
 * data, adding actions in a fixed sequence, while the refund builder ignores data. Several actions
 * also depend on allowContact and inDoorService(), which come from the implemented interfaces.
 */
package com.belvevia.formaintenance.v4.discountservice.order

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.AllowContact
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOrderAction
import com.belvevia.formaintenance.v4.bid.order.EvaluationOrderAction
import com.belvevia.formaintenance.v4.bid.order.IGrabOrderListData
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.NaviOrderAction
import com.belvevia.formaintenance.v4.bid.order.RefundAction
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction

class DiscountServiceOrderGrabOrder(override var data: OrderListData) : IDiscountServiceOrder,
    IGrabOrderListData {

    // 1001: 普通订单按钮, 1002: 退款按钮
    var orderType = 1001

    /**
     * Runs the primary constructor first, then overwrites orderType; the primary constructor alone
     * leaves it at 1001.
     */
    constructor(data: OrderListData, orderType: Int) : this(data = data) {
        this.orderType = orderType
    }

    override fun titleIcon(): CharSequence? {
        return ""
    }


    override fun typeIcon(): Int? {
        return R.mipmap.v4_ic_insurance
    }

    override fun desc2Icon(): Int? {
        return R.mipmap.v4_ic_shop_service
    }


    override fun reSetState() {

    }


    override fun desc2(): CharSequence {
        return "到店服务"
    }

    override fun desc3(): CharSequence {
        return ""
    }

    override fun imgDesc3(): String? {
        return ""
    }

    override fun actions(): List<IOrderAction> {
        // Any value other than 1002 falls back to the normal buttons, so an orderType of 1003
        // behaves like 1001.
        return when (orderType) {
            1001 -> {
                buildNormalActions()
            }
            1002 -> {
                buildRefundActions()
            }
            else -> {
                buildNormalActions()
            }
        }
    }

    private fun buildNormalActions(): ArrayList<IOrderAction> {
        val actions = arrayListOf<IOrderAction>()
        // A cancelled order skips all state checks and gets only the delete action.
        if (data.cancelState
            == CancelState.NotCancelled.value
        ) {
            // Order states outside the four handled here add nothing, so a not-cancelled order in
            // such a state returns an empty list.
            if (data.orderState == OrderState.WaitPay.value) { // 待支付
                if (allowContact == AllowContact.YES.value)     actions.add(ContactAction(this))

                if (this.inDoorService())  actions.add(NaviOrderAction(this)) //导航

            } else if (data.orderState == OrderState.Accept.value) {//待接单
                actions.add(StatementOrderAction(this))  //去对账
                if (allowContact == AllowContact.YES.value)     actions.add(ContactAction(this))

            } else if (data.orderState == OrderState.WaiteEvaluate.value) { //待评价
                if (allowContact == AllowContact.YES.value)     actions.add(ContactAction(this))

                if (this.inDoorService())  actions.add(NaviOrderAction(this)) //导航
                actions.add(DeleteOrderAction(this))

            } else if (data.orderState == OrderState.Done.value) {  //已完成
                // For a completed order with contact allowed and in-door service, the result is
                // evaluation, contact, navigation, delete, in that sequence.
                actions.add(EvaluationOrderAction(this))

                if (allowContact == AllowContact.YES.value)     actions.add(ContactAction(this))

                if (this.inDoorService())  actions.add(NaviOrderAction(this)) //导航
                actions.add(DeleteOrderAction(this))
            }
        }else {//已取消
            actions.add(DeleteOrderAction(this))

        }
        return actions

    }

    private fun buildRefundActions(): ArrayList<IOrderAction> {
        // Always returns exactly one refund action, whatever the order's cancel or order state.
        val actions = arrayListOf<IOrderAction>()
        actions.add(RefundAction(this)) //退款详情
        return actions

    }
}
