/*
 * Loads one discount scheme by its number through the model and hands the outcome to the attached
 * view. A successful response goes to the success callback, and a stream error goes to the error
 * callback.
 */
package com.belvevia.formaintenance.v4.discountservice.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceSchemeResp
import com.belvevia.formaintenance.v4.discountservice.DiscountServiceDetailContract
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class DiscountServiceDetailPresenter :
    BasePresenterV4<DiscountServiceDetailContract.View>(),
    DiscountServiceDetailContract.Prsenter {

    override fun getDiscountSchemeDetail(number: String) {
        mModel.getDiscountSchemeDetail(number).subscribeLifecycle(bindToLifecycle(),object : ObserverWrapper<DiscountServiceSchemeResp>(){
            override fun onNext(t: DiscountServiceSchemeResp) {
                super.onNext(t)
                // Only isSuccess == true reaches the view. A false or null flag drops the response
                // silently, with no error callback.
                t.isSuccess?.let {
                    if (it){
                        // t.data is passed on without a null check, so the view must accept null
                        // here.
                        mView?.getDiscountSchemeDetailSuccess(t.data)
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.getDiscountSchemeDetailError()
            }


        })
    }
}
