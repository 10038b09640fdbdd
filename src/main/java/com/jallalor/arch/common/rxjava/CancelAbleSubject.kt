/*
 * Backed by an AsyncSubject, which gives its last value to subscribers only after it completes.
 * Every single() subscriber therefore gets the same one outcome, whether it subscribes before or
 * after the ending.
 */
package com.jallalor.arch.common.rxjava

import io.reactivex.Single
import io.reactivex.subjects.AsyncSubject
import java.util.concurrent.CancellationException

/**
 * 只出一个结果的事件：success 给出结果，cancel(true) 让 single 给默认值，cancel(false) 报取消
 */
class CancelAbleSubject<T> {
    private val subject = AsyncSubject.create<T>()

    fun success(value: T) {
        subject.onNext(value)
        subject.onComplete()
    }

    fun cancel(useDefault: Boolean) {
        if (useDefault) subject.onComplete() else subject.onError(CancellationException())
    }

    fun single(default: T): Single<T> = subject.first(default)
}
