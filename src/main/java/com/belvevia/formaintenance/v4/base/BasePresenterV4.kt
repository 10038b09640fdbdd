/*
 * Presenter base that holds the view and the repository; attach links it to a fragment's
 * view-destroyed signal. Until attach runs, viewDestroyed is Observable.never(), so requests bound
 * before then are never ended by it.
 */
package com.belvevia.formaintenance.v4.base

import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.framework.lifecycle.LifecycleTransformer
import io.reactivex.Observable

abstract class BasePresenterV4<V : IView> : IPresenter {
    var mView: V? = null
    val mModel: IRepository = getRepository()
    private var viewDestroyed: Observable<*> = Observable.never<Any>()

    /**
     * Called by BaseFragmentV4 right after createPresenter().
     */
    @Suppress("UNCHECKED_CAST")
    internal fun attach(view: Any, viewDestroyed: Observable<*>) {
        // The cast is unchecked, so a view of the wrong type fails only where mView is used as V.
        mView = view as V
        this.viewDestroyed = viewDestroyed
    }

    /**
     * Ends the request when the view of the attached fragment is destroyed.
     */
    fun <T> bindToLifecycle(): LifecycleTransformer<T> = LifecycleTransformer(viewDestroyed)
}
