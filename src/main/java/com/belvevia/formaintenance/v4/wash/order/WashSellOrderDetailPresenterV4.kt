/*
 * Requests a car-wash sell order's details through the model and hands the outcome to the attached
 * view. The request is subscribed with bindToLifecycle(). A successful response passes its
 * carWashOrder to the success callback. Both a response flagged as failed and a stream error go to
 * the same error callback as text.
 */
package com.belvevia.formaintenance.v4.wash.order

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class WashSellOrderDetailPresenterV4 : BasePresenterV4<WashSellOrderDetailViewV4.View>(),
    WashSellOrderDetailViewV4.Presenter {
    override fun getWashSellOrderDetail(orderNumber: String?) {
        // The !! throws NullPointerException for a null orderNumber before any request is made.
        mModel.fetchGrabOrderDetails(orderNumber = orderNumber!!)
            .subscribeLifecycle(
                bindToLifecycle(),
                object : ObserverWrapper<GrabOrderDetailsResponse>() {
                    override fun onNext(t: GrabOrderDetailsResponse) {
                        super.onNext(t)
                        if (t.isSuccess) {
                            // The safe call skips the callback when no view is attached.
                            mView?.getWashSellOrderDetailSuccess(t.data.carWashOrder)
                        } else {
                            // Appending "" turns a null message into the text "null".
                            mView?.getWashSellOrderDetailError(t.message+"")
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.getWashSellOrderDetailError(e.message+"")
                    }

                })
    }
}
