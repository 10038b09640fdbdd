/*
 * Gives discount-service orders their shared default behaviour: opening the detail screen by order
 * number, while bidding, grabbing, quoting, offer details and re-quoting are left empty.
 */
package com.belvevia.formaintenance.v4.discountservice.order

import android.text.TextUtils
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.jallalor.arch.framework.fragment.style
import com.jallalor.framework.showToast

interface IDiscountServiceOrder : IOrder{
    override fun orderDetails(context: IOrderOperationContext) {
        // Copied once into a local so the emptiness check and the non-null assertion below see the
        // same value; a null or empty number shows a toast and opens nothing.
        val orderNum = this.orderNum
        if (!TextUtils.isEmpty(orderNum)) {
            DiscountSellOrderDetailFragment().apply {
                style {
                    setStyle(R.style.AppThemeV4_Light)
                }
                this.setOrderNumberData(orderNum!!)
            }.let{
                context.startWithRoot(it)
            }
        }else{
            "订单号异常".showToast()
        }
    }
    override fun biddingDetails(context: IOrderOperationContext) {

    }
    override fun grab(context: IOrderOperationContext) {

    }

    override fun quote(context: IOrderOperationContext) {
    }

    override fun offerDetails(context: IOrderOperationContext) {

    }

    override fun reQuote(context: IOrderOperationContext) {
    }
}
