/*
 * Declares the view and presenter pair for a discount sell order's detail. The presenter loads it
 * by order number, and the view receives either the DiscountOrder or an error message string.
 */
package com.belvevia.formaintenance.v4.discountservice.order

import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountOrder
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface DiscountSellOrderDetailContract {

    interface View : IView {
        fun getDiscountSellOrderDetailSuccess(data: DiscountOrder)
        fun getDiscountSellOrderDetailError(error: String)
    }

    interface Presenter : IPresenter {
        fun getDiscountSellOrderDetail(orderNumber: String)
    }
}
