/*
 * Progress opens in onSubscribe and closes in onError or onComplete, not in onNext; without a
 * progress view, only the error toast remains.
 */
package com.belvevia.formaintenance.v4.base.observer

import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import io.reactivex.disposables.Disposable

/**
 * Shows the progress view while the request runs and toasts its failure.
 */
open class UiObserver<T>(private val progressView: ProgressView? = null) : ObserverWrapper<T>() {
    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        progressView?.showProgress("加载中...")
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        progressView?.hideProgress()
        // Falls back to 请求失败 when the error has no message.
        toast(e.message ?: "请求失败")
    }

    override fun onComplete() {
        super.onComplete()
        progressView?.hideProgress()
    }
}
