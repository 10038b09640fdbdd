/*
 * A mixin for screens that settle an order. The implementer supplies knotOrderSuccess and a
 * lifecycle subject. In return it gets knotOrder, which sends the code through the repository,
 * shows a progress dialog, and ends the request at ON_DESTROY. Every lifecycle helper here reads
 * getLifecycleSubject, so lifecycle events must be pushed into that subject, for example through
 * onNext. ReplaceFragmentV4 has a getter with the same signature, backed by a subject fed from its
 * own lifecycle.
 */
package com.belvevia.formaintenance.module.main.order.knotorder

import android.app.Dialog
import android.app.ProgressDialog
import android.arch.lifecycle.Lifecycle
import android.support.v4.app.Fragment
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.framework.lifecycle.LifecycleTransformer
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import com.belvevia.formaintenance.v4.base.repository.getRepository as repository

/**
 * 结单：用结算码在服务端完成订单
 */
interface KnotOrderProtocol {

    fun getRepository(): IRepository = repository()

    /**
     * The dialog is dismissed on both paths. A response whose isSuccess is false, or any error,
     * toasts the server message (or 结单失败 when it is null) and skips knotOrderSuccess.
     */
    fun knotOrder(orderInfo: GrabCheckOrderDetailsResponse, knotCode: String) {
        val dialog = showProgressDialog(null, "正在结单...")
        getRepository().knotOrder(knotCode)
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<BaseV4Resp>() {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    dialog?.dismiss()
                    if (t.isSuccess) knotOrderSuccess(orderInfo) else toast(t.message ?: "结单失败")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dialog?.dismiss()
                    toast(e.message ?: "结单失败")
                }
            })
    }

    fun knotOrderSuccess(orderInfo: GrabCheckOrderDetailsResponse)

    fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event>

    fun lifecycle(): Observable<Lifecycle.Event> = getLifecycleSubject().hide()

    fun onNext(t: Lifecycle.Event) = getLifecycleSubject().onNext(t)

    /**
     * Yields null unless the implementer is a Fragment attached to an activity, which is why the
     * callbacks dismiss the dialog with ?.
     */
    fun showProgressDialog(title: CharSequence?, message: CharSequence?): Dialog? =
        (this as? Fragment)?.activity?.let { ProgressDialog.show(it, title, message) }

    /**
     * Only lifecycle emissions equal to event reach the transformer; bindToLifecycle passes
     * ON_DESTROY.
     */
    fun <T, R> bindUntilEvent(lifecycle: Observable<R>, event: R): LifecycleTransformer<T> =
        LifecycleTransformer(lifecycle.filter { it == event })

    fun <T> bindToLifecycle(): LifecycleTransformer<T> = bindUntilEvent(Lifecycle.Event.ON_DESTROY)

    fun <T, R> bind(lifecycle: Observable<R>): LifecycleTransformer<T> = LifecycleTransformer(lifecycle)

    fun <T> bindUntilEvent(event: Lifecycle.Event): LifecycleTransformer<T> = bindUntilEvent(lifecycle(), event)
}
