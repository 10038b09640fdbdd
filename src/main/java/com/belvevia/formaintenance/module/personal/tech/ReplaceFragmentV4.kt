/*
 * Fragment base that republishes each lifecycle event into a BehaviorSubject, whose getter matches
 * KnotOrderProtocol's. It inflates the layout id returned by initRootView and adds helpers for
 * view lookup, toasts and starting screens, plus an observer for save requests.
 */
package com.belvevia.formaintenance.module.personal.tech

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.support.annotation.IdRes
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.startFromRoot
import com.jallalor.arch.common.extension.toast
import io.reactivex.subjects.BehaviorSubject
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment

open class ReplaceFragmentV4 : SupportFragment() {
    private val lifecycleSubject = BehaviorSubject.create<Lifecycle.Event>()

    init {
        // Registered in init, before any lifecycle event, so the subject sees ON_CREATE onward and
        // replays the latest event to late subscribers.
        lifecycle.addObserver(GenericLifecycleObserver { _, event -> lifecycleSubject.onNext(event) })
    }

    open fun initRootView(): Any? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Any result other than an Int, including the default null, creates no view; after that,
        // requireView and findViewById throw.
        val layout = initRootView() as? Int ?: return null
        return inflater.inflate(layout, container, false)
    }

    open fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = lifecycleSubject

    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")

    /**
     * Throws when the layout has no view with this id.
     */
    fun <T : View> findViewById(@IdRes id: Int): T = requireView().findViewById<T>(id)!!

    fun showToast(msg: String) = toast(msg)

    fun startWithRoot(fragment: ISupportFragment) = startFromRoot(fragment)

    /** Toasts the answer of a save and closes this screen once the save succeeded. */
    fun saveObserver() = object : UiObserver<BaseV4Resp>() {
        override fun onNext(t: BaseV4Resp) {
            super.onNext(t)
            // A failed save whose message is null toasts an empty string.
            showToast(if (t.isSuccess) "保存成功" else t.message ?: "")
            if (t.isSuccess) pop()
        }
    }
}
