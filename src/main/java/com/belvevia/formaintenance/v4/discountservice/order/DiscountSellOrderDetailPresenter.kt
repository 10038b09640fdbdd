/*
 * Loads a discount sell order's detail for the view. It fetches grab order details by number
 * through the base presenter's model, with the subscription bound to the presenter's lifecycle. It
 * then hands the nested discount order, or an error text, to the view.
 */
package com.belvevia.formaintenance.v4.discountservice.order

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class DiscountSellOrderDetailPresenter :
    BasePresenterV4<DiscountSellOrderDetailContract.View>(),
    DiscountSellOrderDetailContract.Presenter {

    override fun getDiscountSellOrderDetail(orderNumber: String) {
        mModel
            .fetchGrabOrderDetails(orderNumber = orderNumber)
            .subscribeLifecycle(bindToLifecycle(),object : ObserverWrapper<GrabOrderDetailsResponse>() {
                override fun onNext(t: GrabOrderDetailsResponse) {
                    super.onNext(t)
                    // A response that arrives but is not successful is routed to the same error
                    // callback as a transport failure.
                    if (t.isSuccess) {
                        mView?.getDiscountSellOrderDetailSuccess(t.data.discountOrder)
                    }
                    else {
                        // Appending an empty string turns a null message into the text "null"
                        // instead of passing null to the view.
                        mView?.getDiscountSellOrderDetailError(t.message+"")
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Network or parsing failures land here. A missing exception message also
                    // becomes "null".
                    mView?.getDiscountSellOrderDetailError(e.message+"")
                }
            })
    }
}
