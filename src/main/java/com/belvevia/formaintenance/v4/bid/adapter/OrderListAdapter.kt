/*
 * Renders one order row into a container. The row is inflated fresh and filled from the
 * IOrderListUI callbacks and its OrderListData. When an operation context is passed, the row
 * becomes clickable and gets one text button per action. stateDesc turns the raw cancel, refund
 * and order state strings into a label, with cancellation taking priority over refund, and refund
 * over order state.
 */
package com.belvevia.formaintenance.v4.bid.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.constant.CancelState
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.qd_item_order_list.view.*

/**
 * 把订单画进 container；给了 operation 时，点击整行看详情，按钮执行订单操作
 */
fun IOrderListUI.bindView(container: LinearLayout, context: Context, d: CompositeDisposable, operation: IOrderOperationContext? = null) {
    // Clearing first lets the same container be bound again without stacking rows.
    container.removeAllViews()
    val view = LayoutInflater.from(context).inflate(R.layout.qd_item_order_list, container, false)
    container.addView(view)

    val typeIcon = typeIcon()
    // A null typeIcon hides the image instead of leaving an empty slot.
    view.imgType.visibility = if (typeIcon == null) View.GONE else View.VISIBLE
    typeIcon?.let { view.imgType.setImageResource(it) }
    view.tvTitleIcon.text = titleIcon()
    view.tvOrderTitle.text = data.title
    view.tvOrderState.text = data.stateDesc()
    view.tvOrderPrice.text = "¥${data.price ?: ""}"
    view.tvOrderVehicle.text = "${data.vehicle?.plateNum ?: ""} ${data.vehicle?.vehicleName ?: ""}"
    view.tvDesc2.apply {
        text = desc2()
        // A resource id of 0 means no drawable, so a null desc2Icon clears the left icon.
        setCompoundDrawablesWithIntrinsicBounds(desc2Icon() ?: 0, 0, 0, 0)
    }
    view.tvDesc3.text = desc3()
    view.tvOrderTime.text = "${ServiceModule.moduleName(serviceModule)}  ${TimeUtils.longToTime(data.createTime, 12)}"

    // Without an operation context the row is read-only, with no buttons and no click handler.
    if (operation == null) {
        view.layoutActions.visibility = View.GONE
        return
    }
    view.setOnClickListener { orderDetails(operation) }
    actions().forEach { action ->
        view.layoutActions.addView(TextView(context).apply {
            text = action.name()
            setPadding(24, 12, 24, 12)
            setTextColor(ContextCompat.getColor(context, R.color.qd_companyOrange))
            setOnClickListener { action.doAction(operation) }
        })
    }
}

/**
 * refundState：0 无退款，1 退款申请中，2 已退款
 */
private fun OrderListData.stateDesc(): String = when {
    // The first matching branch wins. For example, any cancelState other than NotCancelled gives
    // 已取消 even when refundState is "1".
    cancelState != CancelState.NotCancelled.value -> "已取消"
    refundState == "1" -> "退款中"
    refundState == "2" -> "已退款"
    orderState == OrderState.WaitPay.value -> "待付款"
    orderState == OrderState.Accept.value -> "待服务"
    orderState == OrderState.WaiteEvaluate.value -> "待评价"
    // Unknown order states yield an empty label.
    orderState == OrderState.Done.value -> "已完成"
    else -> ""
}
