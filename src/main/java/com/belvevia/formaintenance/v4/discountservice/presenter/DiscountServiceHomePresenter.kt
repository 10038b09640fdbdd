/*
 * Drives the discount service list screen: it fetches the list filtered by a state string and
 * changes one scheme's state by its number. Each result goes to the attached view, if any. List
 * loading tells apart success with data, success without data, and errors. The state change
 * reports only success, and its progress is shown through UiObserver.
 */
package com.belvevia.formaintenance.v4.discountservice.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceListResp
import com.belvevia.formaintenance.v4.discountservice.DiscountServiceHomeContract
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class DiscountServiceHomePresenter :
    BasePresenterV4<DiscountServiceHomeContract.View>(),
    DiscountServiceHomeContract.Presenter {
    override fun getDiscountServiceList(state: String) {
        mModel.getDiscountSeriveList(state).subscribeLifecycle(
            bindToLifecycle(),
            object : ObserverWrapper<DiscountServiceListResp>() {
                override fun onNext(t: DiscountServiceListResp) {
                    super.onNext(t)
                    t.isSuccess?.let {
                        if (it) {
                            // A successful response whose data is null maps to the empty callback,
                            // which keeps the !! on the next line from throwing.
                            if (t.data != null) {
                                mView?.getDiscountServiceListSuccess(t.data!!)
                            } else {
                                mView?.getDiscountServiceListEmpty()
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getDiscountServiceListError()
                }
            })
    }

    override fun setDiscountServiceSate(number: String, state: String) {
        mModel.setDiscountServiceSate(number, state).subscribeLifecycle(
            bindToLifecycle(),
            object : UiObserver<BaseV4Resp>(mView?.getProgressView()) {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    t.isSuccess?.let {
                        if (it) {
                            // The number is echoed back so the view knows which scheme changed,
                            // because the BaseV4Resp result is used only for its success flag.
                            mView?.setDiscountServiceSateSuccess(number)
                        }
                    }
                }
            }
        )
    }
}
