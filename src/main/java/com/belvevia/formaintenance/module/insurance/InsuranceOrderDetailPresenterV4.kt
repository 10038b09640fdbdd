/*
 * Fetches an insurance order's details by order number and hands the result to the attached view.
 * The request is subscribed with bindToLifecycle(). A successful response passes
 * data.insuranceOrder to the success callback. An unsuccessful response or a stream error sends a
 * message to the error callback instead.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse

class InsuranceOrderDetailPresenterV4 :
    BasePresenterV4<InsuranceOrderDetailViewV4.View>(),
    InsuranceOrderDetailViewV4.Presenter {

    override fun getInsuranceOrderDetail(orderNumber: String?) {
        // A null orderNumber throws here, before any request is made.
        mModel.fetchGrabOrderDetails(orderNumber = orderNumber!!)
            .subscribeLifecycle(bindToLifecycle(), object : BaseObserver<GrabOrderDetailsResponse>() {
                override fun onNext(t: GrabOrderDetailsResponse) {
                    super.onNext(t)
                    if (t.isSuccess) mView?.getInsuranceOrderDetailSuccess(t.data.insuranceOrder) else mView?.getInsuranceOrderDetailError(t.message)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getInsuranceOrderDetailError(e.message)
                }
            })
    }

}
