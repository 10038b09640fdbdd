/*
 * Applies the transformer when one is given, then subscribes; with null, the subscription is tied
 * to no lifecycle.
 */
package com.belvevia.formaintenance.v4.base.extension

import com.jallalor.framework.lifecycle.LifecycleTransformer
import io.reactivex.Observable
import io.reactivex.Observer

fun <T> Observable<T>.subscribeLifecycle(lifecycleOwner: LifecycleTransformer<T>?, normalObserver: Observer<T>) {
    (if (lifecycleOwner != null) compose(lifecycleOwner) else this).subscribe(normalObserver)
}
