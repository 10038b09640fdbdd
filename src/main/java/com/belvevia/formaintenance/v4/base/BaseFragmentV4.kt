/*
 * MVP fragment base. onCreate builds the presenter and, if it extends BasePresenterV4, attaches
 * this fragment and the viewDestroyed subject. Requests bound with bindLifecycle here, or with
 * bindToLifecycle in the presenter, then end when the view is destroyed. The inflater is themed
 * from styleRes, and at most one progress dialog is kept.
 */
package com.belvevia.formaintenance.v4.base

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.fragment.styleRes
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.framework.lifecycle.LifecycleTransformer
import io.reactivex.subjects.PublishSubject
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment

abstract class BaseFragmentV4<P : IPresenter> : SupportFragment(), ProgressView {
    var mPresenter: P? = null
    /**
     * Emits on every onDestroyView; a request bound after that lasts until the next view is
     * destroyed.
     */
    private val viewDestroyed = PublishSubject.create<Any>()
    private var progressDialog: ProgressDialog? = null

    /**
     * The layout resource of this screen.
     */
    open fun initRootView(): Any = 0

    abstract fun createPresenter(): P?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A presenter that does not extend BasePresenterV4 gets no view or lifecycle link from
        // here.
        mPresenter = createPresenter()
        (mPresenter as? BasePresenterV4<*>)?.attach(this, viewDestroyed)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        val style = styleRes()
        // A style of 0 means no theme; otherwise the inflater is cloned over a ContextThemeWrapper
        // with that style.
        return if (style == 0) inflater else inflater.cloneInContext(ContextThemeWrapper(inflater.context, style))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A non-Int result or 0 creates no view, and getView then throws.
        val layout = initRootView() as? Int ?: 0
        return if (layout == 0) null else inflater.inflate(layout, container, false)
    }

    override fun getView(): View = super.getView()!!

    override fun onDestroyView() {
        // Emits before super, so bound requests end while the views still exist; hideProgress
        // keeps the dialog from outliving them.
        viewDestroyed.onNext(Unit)
        hideProgress()
        super.onDestroyView()
    }

    /**
     * Starts the fragment from the outermost parent, so a screen nested in another one opens full
     * size.
     */
    fun startWithRoot(fragment: ISupportFragment) = startFromRoot(fragment)

    fun showToast(msg: String) = toast(msg)

    override fun showProgress(msg: String) {
        // While a dialog is showing, further calls keep it along with its first message.
        if (progressDialog?.isShowing != true) {
            progressDialog = ProgressDialog.show(activity, null, msg)
        }
    }

    override fun hideProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    fun <T> bindLifecycle(): LifecycleTransformer<T> = LifecycleTransformer(viewDestroyed)
}

internal fun Fragment.startFromRoot(fragment: ISupportFragment) {
    var root: Fragment = this
    // Climbs to the outermost fragment: if A hosts B and B hosts C, C starts the new screen from
    // A, which must be a SupportFragment.
    while (root.parentFragment != null) {
        root = root.parentFragment!!
    }
    (root as SupportFragment).start(fragment)
}
