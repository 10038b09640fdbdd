/*
 * Backs the scheme edit screen with three model requests: the default project list, creating a
 * scheme, and loading an existing scheme's detail. Each request is subscribed with
 * bindToLifecycle() and reports to mView. Because mView may be null, every callback is a safe call
 * that does nothing when no view is attached. A response counts only when its isSuccess is true.
 */
package com.belvevia.formaintenance.v4.discountservice.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceDefProjectListResp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceSchemeResp
import com.belvevia.formaintenance.v4.discountservice.DiscountServiceEditContract
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class DiscountServiceEditPresenter : BasePresenterV4<DiscountServiceEditContract.View>(),
    DiscountServiceEditContract.Presenter {
    override fun getDiscountServiceDefProjectList() {
        mModel.getDiscountServiceDefProjectList().subscribeLifecycle(bindToLifecycle(),object :
            ObserverWrapper<DiscountServiceDefProjectListResp>(){
            override fun onNext(t: DiscountServiceDefProjectListResp) {
                super.onNext(t)
                t.isSuccess?.let {
                    if (it){
                        // A successful response with null data becomes the empty state instead of
                        // a success, which keeps the !! below from throwing.
                        if (t.data != null){
                            mView?.getDiscountServiceDefProjectListSuccess(t.data!!)
                        }else{
                            mView?.getDiscountServiceDefProjectListEmpty()
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.getDiscountServiceDefProjectListError()
            }
        })
    }

    /**
     * schemeNumber is the only nullable argument and is passed to the model unchanged. All values,
     * prices and indate included, stay strings and are not parsed or checked here.
     */
    override fun createDiscountServiceScheme(
        schemeNumber:String?,
        schemeName: String,
        vehicleType: String,
        indate:String,
        originalPrice: String,
        price: String,
        description: String
    ) {
        mModel.createDiscountServiceScheme(
            schemeNumber,
            schemeName,
            vehicleType,
            indate,
            originalPrice,
            price,
            description
        ).subscribeLifecycle(
            bindToLifecycle(),
            object : UiObserver<BaseV4Resp>(mView?.getProgressView()) {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    t.isSuccess?.let {
                        if (it) {
                            mView?.createDiscountServiceSchemeSuccess()
                        }
                    }
                }
            })
    }

    override fun getDiscountSchemeDetail(number: String) {
        mModel.getDiscountSchemeDetail(number).subscribeLifecycle(bindToLifecycle(),object :ObserverWrapper<DiscountServiceSchemeResp>(){
            override fun onNext(t: DiscountServiceSchemeResp) {
                super.onNext(t)
                t.isSuccess?.let {
                    if (it){
                        // As in the other requests, a false or null isSuccess is ignored, and data
                        // may reach the view as null.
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
