/*
 * Implements the order tracking home contract on top of Repository. Each method casts mModel to
 * Repository, issues one request, and subscribes through subscribeLifecycle bound to the
 * presenter's lifecycle, passing results to mView in UiObserver overrides. The detail load shows
 * no progress view and reports an error both for unusable responses and for thrown errors. The
 * delete and pickup time calls pass the view's progress view to UiObserver and call back only on
 * success. All callbacks go through mView?., so results are dropped when no view is attached.
 */
package com.belvevia.formaintenance.v4.ordertrack.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.OrderTractDetailsRes
import com.belvevia.formaintenance.v4.ordertrack.OrderTractHomeContract

class OrderTractHomePresenter : BasePresenterV4<OrderTractHomeContract.View>(), OrderTractHomeContract.Presnter {
    override fun getOrderTractDetail(orderNum: String) {
        // The model must be a Repository, otherwise this cast throws a ClassCastException.
        val model = mModel as Repository
        model.getOrderTractDetail(orderNum = orderNum)
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<OrderTractDetailsRes>()
                {
                    override fun onNext(t: OrderTractDetailsRes) {
                        super.onNext(t)
                        // A successful response with null data is handled like a failure, so the
                        // view gets getOrderTractError instead of a null detail.
                        if (t.isSuccess && t.data != null) {
                            mView?.getOrderTractDetailSuccess(t.data!!)
                        } else {
                            mView?.getOrderTractError()
                        }
                    }

                    override fun onError(e: Throwable) {
                        // UiObserver's default error handling runs first, and then the view's
                        // error callback fires.
                        super.onError(e)
                        mView?.getOrderTractError()
                    }
                })
    }

    override fun deleteOrderTractRecord(orderNum: String, recordId: String, position: Int) {
        // The progress view is read once when the call is made and given to UiObserver, unlike the
        // detail load, which passes none.
        val progressView = mView?.getProgressView()
        val model = mModel as Repository
        model.deleteOrderTractRecord(orderNum = orderNum, recordId = recordId)
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(progressView) {
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        if (t.isSuccess) {
                            // An unsuccessful response produces no view callback here, and errors
                            // fall through to UiObserver's onError because it is not overridden.
                            mView?.deleteOrderTractRecordSuccess(position)
                        }
                    }
                })
    }

    override fun addOrderTractGetCarTime(orderNum: String, getCarTime: String) {
        val progressView = mView?.getProgressView()
        val model = mModel as Repository
        model.addOrderTractGetCarTime(orderNum = orderNum, getCarTime = getCarTime)
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(progressView) {
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        if (t.isSuccess) {
                            // The callback returns the getCarTime argument captured by the
                            // closure, not anything from the response.
                            mView?.addOrderTractGetCarTimeSuccess(getCarTime)
                        }
                    }
                })
    }

}
