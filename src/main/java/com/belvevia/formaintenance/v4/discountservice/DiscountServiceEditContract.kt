/*
 * Declares the view and presenter pair for viewing and editing a discount service scheme. The
 * presenter loads a scheme's detail by number, loads the default project list and creates a scheme
 * from seven string fields. The view receives each outcome through a matching success, empty or
 * error callback.
 */
package com.belvevia.formaintenance.v4.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceBean
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceProjectBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface DiscountServiceEditContract {

    interface View : IView {
        fun getDiscountSchemeDetailSuccess(data: DiscountServiceBean)
        fun getDiscountSchemeDetailError()
        fun getDiscountServiceDefProjectListSuccess(data: List<DiscountServiceProjectBean>)
        fun getDiscountServiceDefProjectListEmpty()
        fun getDiscountServiceDefProjectListError()
        fun createDiscountServiceSchemeSuccess()
        fun getProgressView(): ProgressView
    }

    interface Presenter : IPresenter {

        fun getDiscountServiceDefProjectList()
        fun getDiscountSchemeDetail(number: String)
        /**
         * schemeNumber is the only nullable parameter. Every value, including the prices and the
         * date, is passed as a string.
         */
        fun createDiscountServiceScheme(
            schemeNumber: String?,
            schemeName: String,
            vehicleType: String,
            indate: String,
            originalPrice: String,
            price: String,
            description: String
        )

    }
}
