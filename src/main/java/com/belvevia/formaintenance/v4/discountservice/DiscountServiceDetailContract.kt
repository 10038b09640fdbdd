/*
 * Contract between the discount-service detail screen and its presenter: the presenter loads a
 * scheme by its number and answers through the view's success or error callback.
 */
package com.belvevia.formaintenance.v4.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface DiscountServiceDetailContract {
    interface View : IView {
        fun getDiscountSchemeDetailSuccess(data: DiscountServiceBean)
        fun getDiscountSchemeDetailError()

    }

    interface Prsenter : IPresenter {
        fun getDiscountSchemeDetail(number: String)
    }
}
