/*
 * All callbacks are empty except onError, which logs the throwable through Timber. Subclasses
 * override just the callbacks they need.
 */
package com.jallalor.arch.net.rxjava.observer

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import timber.log.Timber

open class ObserverWrapper<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) {}

    override fun onError(e: Throwable) {
        Timber.e(e)
    }

    override fun onComplete() {}
}
