/*
 * Declares the view and presenter pair for the discount service list. The presenter fetches
 * schemes filtered by a state string and changes one scheme's state. The view gets list success,
 * empty or error callbacks, plus a success callback carrying the changed scheme's number.
 */
package com.belvevia.formaintenance.v4.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface DiscountServiceHomeContract {

    interface View : IView {
        fun getDiscountServiceListSuccess(data: List<DiscountServiceBean>)
        fun getDiscountServiceListEmpty()
        fun getDiscountServiceListError()
        /**
         * Only the number comes back, not the new state.
         */
        fun setDiscountServiceSateSuccess(number: String)
        fun getProgressView(): ProgressView
    }

    interface Presenter : IPresenter {
        fun getDiscountServiceList(state: String)
        fun setDiscountServiceSate(number: String, state: String)
    }
}
