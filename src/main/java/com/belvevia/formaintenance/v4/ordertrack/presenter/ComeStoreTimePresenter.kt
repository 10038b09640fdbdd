/*
 * Sends an order's arrival time through the inherited model and tells the view when the server
 * accepts it. The request is bound to the presenter's lifecycle, and its progress is shown on the
 * view's progress view.
 */
package com.belvevia.formaintenance.v4.ordertrack.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.ordertrack.ComeStoreTimeContract

class ComeStoreTimePresenter : BasePresenterV4<ComeStoreTimeContract.View>(), ComeStoreTimeContract.Presenter {
    override fun addFactoryTime(orderNum: String, time: String) {
        mModel.addFactoryTime(orderNum = orderNum, time = time)
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.getProgeressView()) {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        mView?.addFactoryTimeSuccess()
                    }
                }
            })
    }
}
