/*
 * Contract for an insurance order detail screen: the presenter is asked for a detail by a nullable
 * order number, and the view takes either the detail or a nullable error message.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarInsuranceGrabDetailDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface InsuranceOrderDetailViewV4 {

    interface View : IView {
        fun getInsuranceOrderDetailSuccess(detail: CarInsuranceGrabDetailDto)
        fun getInsuranceOrderDetailError(msg: String?)
    }

    interface Presenter : IPresenter {
        fun getInsuranceOrderDetail(orderNumber: String?)
    }
}
