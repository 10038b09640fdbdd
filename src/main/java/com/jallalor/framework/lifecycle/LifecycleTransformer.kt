package com.jallalor.framework.lifecycle

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * Ends the upstream as soon as [lifecycle] emits.
 */
class LifecycleTransformer<T>(private val lifecycle: Observable<*>) : ObservableTransformer<T, T> {
    /**
     * takeUntil completes on the first lifecycle item and disposes the upstream.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> = upstream.takeUntil(lifecycle)
}
