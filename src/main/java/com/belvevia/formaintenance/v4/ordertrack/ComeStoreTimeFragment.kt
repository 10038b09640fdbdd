/*
 * Collects a time for an order and submits it through the presenter, then moves to the order
 * tracking home screen. The toolbar, click handlers and listeners are set up in onLazyInitView.
 * Clicks on tvTime go to TimeClickListener, while tvNext checks the form and calls addFactoryTime
 * with orderNum and the trimmed time. When the presenter reports success, addFactoryTimeSuccess
 * posts an order update, starts OrderTractHomeFragment as the new root for the same order, and
 * pops this fragment.
 */
package com.belvevia.formaintenance.v4.ordertrack

import android.os.Bundle
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.StringUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.ordertrack.presenter.ComeStoreTimePresenter
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.framework.view.ProgressView
import kotlinx.android.synthetic.main.qd_frag_set_comestoretime.*
import org.greenrobot.eventbus.EventBus

class ComeStoreTimeFragment : BaseFragmentV4<ComeStoreTimeContract.Presenter>(), ComeStoreTimeContract.View {
    /**
     * Must be set before tvNext is tapped, because the submit handler dereferences it with !!; it
     * is also sent in the update event and copied to the next fragment.
     */
    var orderNum: String? = null

    override fun createPresenter(): ComeStoreTimeContract.Presenter? {
        return ComeStoreTimePresenter()
    }

    override fun initRootView(): Any {
        return R.layout.qd_frag_set_comestoretime
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        toolBar?.setTitle("修车跟踪")
        toolBar?.setNavigationOnClickListener { pop() }
        setListener()
    }

    private fun setListener() {
        tvTime.setThrottleOnClickListener(TimeClickListener(this))
        tvNext.setThrottleOnClickListener {
            // checkForm only rejects an empty time field; any non-empty text is trimmed and sent
            // as it is.
            if (checkForm()) {
                mPresenter?.addFactoryTime(orderNum!!, tvTime.textTrim())
            }
        }
    }

    private fun checkForm(): Boolean {
        if (StringUtils.isTextViewEmpty(tvTime)) {
            showToast("请选择进场时间")
            return false
        }
        return true
    }

    /**
     * The fragment itself is the progress view handed to the presenter.
     */
    override fun getProgeressView(): ProgressView {
        return this
    }

    override fun addFactoryTimeSuccess() {
        // The event is posted before navigating so listeners keyed on ORDER_UPDATE refresh with
        // this orderNum.
        EventBus.getDefault().post(EvenTag.build(EvenTag.ORDER_UPDATE, orderNum))
        // orderNum is copied onto the new fragment before it is started, so the home screen opens
        // on the same order.
        OrderTractHomeFragment().apply {
            orderNum = this@ComeStoreTimeFragment.orderNum
            this@ComeStoreTimeFragment.startWithRoot(this)
        }
        pop()
    }
}
