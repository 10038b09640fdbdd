/*
 * Implements the row buttons. Each action holds its order and receives the hosting page at click
 * time. It then starts an Android intent, opens a screen through startWithRoot, or calls the
 * repository and reports failures with a toast. A successful delete posts OrderDeleteEvent so open
 * lists reload.
 */
package com.belvevia.formaintenance.v4.bid.order

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.bid.order.event.OrderDeleteEvent
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.belvevia.formaintenance.v4.common.refund.RefundHomeFragment
import com.belvevia.formaintenance.v4.ordertrack.ComeStoreTimeFragment
import com.belvevia.formaintenance.v4.ordertrack.OrderTractHomeFragment
import com.jallalor.arch.common.extension.toast
import org.greenrobot.eventbus.EventBus

class ContactAction(private val order: IOrder) : IOrderAction {
    override fun name(): CharSequence = "联系车主"

    override fun doAction(ctx: IOrderOperationContext) {
        val tel = order.tel
        // A null or empty number stops here instead of dialing an empty tel URI.
        if (tel.isNullOrEmpty()) {
            toast("暂无联系电话")
            return
        }
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        ctx.getActivity()?.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel")))
    }
}

class NaviOrderAction(private val order: IOrder) : IOrderAction {
    override fun name(): CharSequence = "导航"

    /**
     * gps 为 "纬度,经度"，交给手机上的地图应用
     */
    override fun doAction(ctx: IOrderOperationContext) {
        val gps = order.gps
        if (gps.isNullOrEmpty()) {
            toast("暂无车主位置")
            return
        }
        try {
            // Example: gps "31.2,121.4" becomes "geo:31.2,121.4?q=31.2,121.4", so the map both
            // centres on and marks that point.
            ctx.getActivity()?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$gps?q=$gps")))
        } catch (e: ActivityNotFoundException) {
            toast("请先安装地图应用")
        }
    }
}

class StatementOrderAction(@Suppress("UNUSED_PARAMETER") order: IOrder) : IOrderAction {
    override fun name(): CharSequence = "去对账"

    override fun doAction(ctx: IOrderOperationContext) {
        // The order itself is not needed here, because reconciliation starts from the settlement
        // code typed on the next screen.
        OrderDoneActivity.launch(ctx.getActivity())
    }
}

class EvaluationOrderAction(private val order: IOrder) : IOrderAction {
    override fun name(): CharSequence = "查看评价"

    override fun doAction(ctx: IOrderOperationContext) {
        // A null orderNum is sent as an empty string, and the reply decides what is shown.
        getRepository().getOrderEvaluation(order.orderNum ?: "").subscribe({
            // The activity is fetched inside the callback, so a page closed in the meantime yields
            // null and no dialog is shown.
            val activity = ctx.getActivity()
            if (!it.isSuccess) toast(it.message ?: "")
            else if (activity != null) AlertDialog.Builder(activity).setTitle("车主评价").setMessage(it.data).setPositiveButton("确定", null).show()
        }, { toast(it.message ?: "") })
    }
}

class DeleteOrderAction(private val order: IOrder) : IOrderAction {
    override fun name(): CharSequence = "删除订单"

    override fun doAction(ctx: IOrderOperationContext) {
        CommonDialogHelper.builder()
            .withContext(ctx.getActivity())
            .withContentWords("删除后将无法恢复，确定删除该订单吗？")
            .withRightClickListener {
                // The delete request runs only after the user confirms in the dialog.
                getRepository().deleteOrder(order.orderNum ?: "").subscribe({
                    // Only a successful delete posts the event; OrderFragment reloads its list
                    // when it receives it.
                    if (it.isSuccess) EventBus.getDefault().post(OrderDeleteEvent(order)) else toast(it.message ?: "")
                }, { toast(it.message ?: "") })
            }
            .build()
            .showAuthDialog()
    }
}

class RefundAction(private val order: IOrder) : IOrderAction {
    override fun name(): CharSequence = "退款详情"

    override fun doAction(ctx: IOrderOperationContext) {
        // Refund details are looked up by orderNum alone, which may be null.
        ctx.startWithRoot(RefundHomeFragment().apply { orderNum = order.orderNum })
    }
}

/**
 * 已开始跟踪的订单进入跟踪首页，否则先填写进场时间
 */
class RepairTrackAction(private val order: IOrder) : IOrderAction {
    override fun name(): CharSequence = "修车跟踪"

    override fun doAction(ctx: IOrderOperationContext) {
        if (order.repairTrack) {
            ctx.startWithRoot(OrderTractHomeFragment().apply { orderNum = order.orderNum })
        } else {
            ctx.startWithRoot(ComeStoreTimeFragment().apply { orderNum = order.orderNum })
        }
    }
}
