/*
 * Configures the order-list filter fields inherited from OrderFragment for several views of one
 * list: the initial view, a wait-for-service view, a finished-record view, an order-type view and
 * a refund view. Each switch method replaces state, the tab names and the matching service-module
 * strings, then picks one entry as the active serviceModule. serviceModuleNames and serviceModules
 * are kept as parallel lists, so one position picks a name and its module string together.
 */
package com.belvevia.formaintenance.v4.common

import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.orderlist.OrderFragment
import com.jallalor.arch.common.extension.toast

class CommonOrderControllerFragment : OrderFragment() {

    /**
     * Positions of each category in the six-entry lists built by the init block and
     * switchOrderType. They do not line up with the five-entry lists, which leave insurance out
     * (index 2 there is wash). They also do not line up with the refund list, where an all-orders
     * entry at index 0 moves every category up by one.
     */
    companion object {
        const val POS_ORDER_REPAIR = 0 //维修订单
        const val POST_ORDER_INSURANCE = 1 //车险订单
        const val POS_ORDER_MAINTAIN = 2 //保养订单
        const val POS_ORDER_WASH = 3 //洗车订单
        const val POS_ORDER_SPRAYPAIN = 4 //钣金订单
        const val POS_ORDER_DISCOUNT = 5 //优惠服务订单
    }

    init {

        // Starts on the all-states filter with the filter hidden; switchOrderType and
        // switchRefunOrderType later make it visible.
        state = OrderFilterState.All
        showFilter = false

        serviceModule = ServiceModule.ALL.value

        // Names and module strings must keep the same order and length, because one position
        // indexes both lists.
        serviceModuleNames = arrayListOf(
            "维修订单",
            "车险订单",
            "保养订单",
            "洗车订单",
            "钣金订单",
            "优惠服务订单"
        )

        // Each entry joins the Bid, Fixed and Sell values of one category with commas and no
        // spaces, so one tab covers all three kinds of that service.
        serviceModules = arrayListOf(
            ServiceModule.RepairBid.value + "," +
                    ServiceModule.RepairFixed.value + "," +
                    ServiceModule.RepairSell.value,
            ServiceModule.InsuranceBid.value + "," +
                    ServiceModule.InsuranceFixed.value + "," +
                    ServiceModule.InsuranceSell.value,
            ServiceModule.MaintainBid.value + "," +
                    ServiceModule.MaintainFixed.value + "," +
                    ServiceModule.MaintainSell.value,
            ServiceModule.WashBid.value + "," +
                    ServiceModule.WashFixed.value + "," +
                    ServiceModule.WashSell.value,
            ServiceModule.SprayPaintBid.value + "," +
                    ServiceModule.SprayPaintFixed.value + "," +
                    ServiceModule.SprayPaintSell.value,
            ServiceModule.DiscountBid.value + "," +
                    ServiceModule.DiscountFixed.value + "," +
                    ServiceModule.DiscountSell.value
        )

        // The first entry, repair, replaces the ALL value set above, so the fragment opens on
        // repair orders.
        serviceModule = serviceModules[POS_ORDER_REPAIR]

    }

    /**
     * Shows orders waiting for service across five categories, with insurance left out of both
     * names and modules. The filter visibility is left as it was, and the selection always resets
     * to repair, the first entry.
     */
    fun switchWaitService(){
        state = OrderFilterState.WaitService

        serviceModuleNames = arrayListOf(
            "维修订单",
            "保养订单",
            "洗车订单",
            "钣金订单",
            "优惠服务订单"
        )

        serviceModules = arrayListOf(
            ServiceModule.RepairBid.value + "," +
                    ServiceModule.RepairFixed.value + "," +
                    ServiceModule.RepairSell.value,
            ServiceModule.MaintainBid.value + "," +
                    ServiceModule.MaintainFixed.value + "," +
                    ServiceModule.MaintainSell.value,
            ServiceModule.WashBid.value + "," +
                    ServiceModule.WashFixed.value + "," +
                    ServiceModule.WashSell.value,
            ServiceModule.SprayPaintBid.value + "," +
                    ServiceModule.SprayPaintFixed.value + "," +
                    ServiceModule.SprayPaintSell.value,
            ServiceModule.DiscountBid.value + "," +
                    ServiceModule.DiscountFixed.value + "," +
                    ServiceModule.DiscountSell.value

        )

        serviceModule = serviceModules[POS_ORDER_REPAIR]
    }

    /**
     * Uses the same five categories as switchWaitService but sets the finished-record state, and
     * also resets the selection to repair.
     */
    fun switchDone() {
        state = OrderFilterState.FinishRecord

        serviceModuleNames = arrayListOf(
            "维修订单",
            "保养订单",
            "洗车订单",
            "钣金订单",
            "优惠服务订单"
        )

        serviceModules = arrayListOf(
            ServiceModule.RepairBid.value + "," +
                    ServiceModule.RepairFixed.value + "," +
                    ServiceModule.RepairSell.value,
            ServiceModule.MaintainBid.value + "," +
                    ServiceModule.MaintainFixed.value + "," +
                    ServiceModule.MaintainSell.value,
            ServiceModule.WashBid.value + "," +
                    ServiceModule.WashFixed.value + "," +
                    ServiceModule.WashSell.value,
            ServiceModule.SprayPaintBid.value + "," +
                    ServiceModule.SprayPaintFixed.value + "," +
                    ServiceModule.SprayPaintSell.value,
            ServiceModule.DiscountBid.value + "," +
                    ServiceModule.DiscountFixed.value + "," +
                    ServiceModule.DiscountSell.value

        )

        serviceModule = serviceModules[POS_ORDER_REPAIR]
    }

    /**
     * Restores the full six categories, all states and a visible filter, then selects the tab at
     * pos as numbered by the POS constants. For example, pos 3 selects the wash string. Pos 6 or
     * more keeps the previous serviceModule and shows a toast, although state and both lists have
     * already been replaced.
     */
    fun switchOrderType(pos: Int) {

        state = OrderFilterState.All
        showFilter = true

        serviceModuleNames = arrayListOf(
            "维修订单",
            "车险订单",
            "保养订单",
            "洗车订单",
            "钣金订单",
            "优惠服务订单"
        )

        serviceModules = arrayListOf(
            ServiceModule.RepairBid.value + "," +
                    ServiceModule.RepairFixed.value + "," +
                    ServiceModule.RepairSell.value,
            ServiceModule.InsuranceBid.value + "," +
                    ServiceModule.InsuranceFixed.value + "," +
                    ServiceModule.InsuranceSell.value,
            ServiceModule.MaintainBid.value + "," +
                    ServiceModule.MaintainFixed.value + "," +
                    ServiceModule.MaintainSell.value,
            ServiceModule.WashBid.value + "," +
                    ServiceModule.WashFixed.value + "," +
                    ServiceModule.WashSell.value,
            ServiceModule.SprayPaintBid.value + "," +
                    ServiceModule.SprayPaintFixed.value + "," +
                    ServiceModule.SprayPaintSell.value,
            ServiceModule.DiscountBid.value + "," +
                    ServiceModule.DiscountFixed.value + "," +
                    ServiceModule.DiscountSell.value
        )
        if (pos < serviceModules.size) {
            serviceModule = serviceModules[pos]
        } else {
            toast("没有该状态的订单")
        }

    }

    /**
     * Works like switchOrderType but puts an all-orders entry first, so pos 0 is ALL and repair
     * moves to pos 1 (POS_ORDER_REPAIR + 1). It also sets showRefundList, which no other method
     * here sets back, so it stays true through later switches.
     */
    fun switchRefunOrderType(pos: Int) {

        state = OrderFilterState.All
        showFilter = true
        showRefundList = true

        serviceModuleNames = arrayListOf(
            "全部订单",
            "维修订单",
            "车险订单",
            "保养订单",
            "洗车订单",
            "钣金订单",
            "优惠服务订单"
        )

        serviceModules = arrayListOf(
            ServiceModule.ALL.value,
            ServiceModule.RepairBid.value + "," +
                    ServiceModule.RepairFixed.value + "," +
                    ServiceModule.RepairSell.value,
            ServiceModule.InsuranceBid.value + "," +
                    ServiceModule.InsuranceFixed.value + "," +
                    ServiceModule.InsuranceSell.value,
            ServiceModule.MaintainBid.value + "," +
                    ServiceModule.MaintainFixed.value + "," +
                    ServiceModule.MaintainSell.value,
            ServiceModule.WashBid.value + "," +
                    ServiceModule.WashFixed.value + "," +
                    ServiceModule.WashSell.value,
            ServiceModule.SprayPaintBid.value + "," +
                    ServiceModule.SprayPaintFixed.value + "," +
                    ServiceModule.SprayPaintSell.value,
            ServiceModule.DiscountBid.value + "," +
                    ServiceModule.DiscountFixed.value + "," +
                    ServiceModule.DiscountSell.value
        )
        if (pos < serviceModules.size) {
            serviceModule = serviceModules[pos]
        } else {
            toast("没有该状态的订单")
        }

    }


}
