/*
 * Lists the refund requests of one order and lets the user agree to a pending one. Loading fills a
 * container with one inflated row per request. Only pending rows get an agree button wired to the
 * shared agreeAction. Agreement comes back to this fragment as an EventBus event (see
 * RefundConfirmRightClickListener). That event triggers the agree request; on success the list
 * reloads and an ORDER_UPDATE event goes out for other screens. The bus registration runs from
 * lazy view init until onDestroyView.
 */
package com.belvevia.formaintenance.v4.common.refund

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.prestenter.IPresenter
import kotlinx.android.synthetic.main.qd_frag_refund_home.*
import kotlinx.android.synthetic.main.qd_item_refund.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 一个订单的退款申请
 */
class RefundHomeFragment : BaseFragmentV4<IPresenter>() {

    companion object {
        /**
         * The tag that RefundConfirmRightClickListener posts and onRefundAgree checks; both sides
         * must use this same constant.
         */
        const val REFUND_AGREE = "refundAgree"
    }

    /**
     * Must be set before the view initialises; a null value is sent to the server as an empty
     * string in both the list and agree requests.
     */
    var orderNum: String? = null

    /**
     * A single instance is shared by every pending row and built with this fragment, so
     * onRefundAgree can tell its own confirmations apart by identity.
     */
    private val agreeAction = RefundConfirmClickAction(this)

    override fun createPresenter(): IPresenter? = null

    override fun initRootView(): Any = R.layout.qd_frag_refund_home

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Registering here and unregistering in onDestroyView keeps the subscriber active only
        // while the view exists.
        EventBus.getDefault().register(this)
        toolBar.setTitle("退款详情")
        toolBar.setNavigationOnClickListener { pop() }
        loadRefunds()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun loadRefunds() {
        getRepository().getRefundList(orderNum ?: "")
            .subscribeLifecycle(bindLifecycle(), object : UiObserver<RefundListResp>(this) {
                override fun onNext(t: RefundListResp) {
                    super.onNext(t)
                    // A null data list is treated as empty, which shows tvEmpty; a failed answer
                    // shows its message, or an empty toast when there is none.
                    if (t.isSuccess) showRefunds(t.data.orEmpty()) else showToast(t.message ?: "")
                }
            })
    }

    private fun showRefunds(list: List<RefundOrder>) {
        // Old rows are cleared first, because this method runs again after each successful
        // agreement and would otherwise duplicate rows.
        layoutRefunds.removeAllViews()
        tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        list.forEach { refund ->
            val item = LayoutInflater.from(context).inflate(R.layout.qd_item_refund, layoutRefunds, false)
            item.tvRefundTitle.text = refund.title
            item.tvRefundOrderNo.text = "订单号：${refund.orderNum}"
            item.tvRefundPrice.text = "退款金额：¥${refund.price}"
            item.tvRefundReason.text = "退款原因：${refund.refundReason ?: ""}"
            // Only the exact string "1" counts as pending; any other value, including null, is
            // shown as refunded with no agree button.
            val pending = refund.refundState == "1"
            item.tvRefundState.text = if (pending) "待处理" else "已退款"
            item.tvAgree.visibility = if (pending) View.VISIBLE else View.GONE
            if (pending) item.tvAgree.setThrottleOnClickListener(agreeAction)
            layoutRefunds.addView(item)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundAgree(event: EvenTag) {
        // Ignores other tags, and also REFUND_AGREE events whose action is not this fragment's own
        // (`!==` compares identity, not equality).
        if (event.tag != REFUND_AGREE || event.`val` !== agreeAction) return
        getRepository().agreeRefund(orderNum ?: "")
            .subscribeLifecycle(bindLifecycle(), object : UiObserver<BaseV4Resp>(this) {
                override fun onNext(t: BaseV4Resp) {
                    super.onNext(t)
                    showToast(if (t.isSuccess) "已同意退款" else t.message ?: "")
                    if (t.isSuccess) {
                        loadRefunds()
                        // Reloading first refreshes this screen; the ORDER_UPDATE event then tells
                        // other subscribers that this order number changed.
                        EventBus.getDefault().post(EvenTag.build(EvenTag.ORDER_UPDATE, orderNum))
                    }
                }
            })
    }
}
