/*
 * Shows the details of one discount sell order and the action buttons for it. setOrderNumberData
 * must run before the lazy init, because onLazyInitView registers with EventBus, shows a loading
 * view and asks the presenter to load that order number. The presenter answers through the success
 * or error callback. On success the buttons are bound first, then the state banner, then the order
 * fields. EventBus keeps the screen in sync: a matching delete event closes it, and a successful
 * cancel result reloads it and posts an update.
 */
package com.belvevia.formaintenance.v4.discountservice.order

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.GuiglobalService
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.PayMode
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.StatementOrderAction
import com.belvevia.formaintenance.v4.bid.order.event.OrderDeleteEvent
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.lzy.imagepicker.manager.IPicker

import kotlinx.android.synthetic.main.act_wash_sell_order_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DiscountSellOrderDetailFragment : BaseFragmentV4<DiscountSellOrderDetailContract.Presenter>(), DiscountSellOrderDetailContract.View, IOrderOperationContext, IPicker {

    companion object {
        /**
         * Request code checked in onFragmentResult to know that a cancel screen returned.
         */
        private const val REQ_CANCEL_CODE = 1001
    }

    override fun createPresenter(): DiscountSellOrderDetailContract.Presenter {
        return DiscountSellOrderDetailPresenter()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.act_wash_sell_order_detail, null, false)
    }


    /**
     * 订单号
     */
    private var orderNumber: String? = null

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        EventBus.getDefault().register(this)
        // The loading view stays until the presenter calls one of the two callbacks, each of which
        // swaps it out.
        layoutSmart.showLoadingView()
        tv_title.text = "详情信息"
        tv_right.visibility = View.INVISIBLE
        setListener()
        initData()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    fun setOrderNumberData(orderNumber: String) {
        this.orderNumber = orderNumber
    }

    fun initData() {
        // If setOrderNumberData was never called, toString on the null field sends the text "null"
        // to the presenter.
        mPresenter?.getDiscountSellOrderDetail(orderNumber.toString())
    }

    fun setListener() {
        ivMaintainBack.setOnClickListener {
            pop()
        }
    }

    private var discountOrder: DiscountOrder? = null

    override fun getDiscountSellOrderDetailSuccess(data: DiscountOrder) {
        // A read event is posted on every successful load, including reloads after a cancel.
        EventBus.getDefault().post(MessageReadedEvent(null))
        layoutSmart.showNormal()
        discountOrder = data
        tvStateTime.visibility = View.GONE
        // Buttons are bound before the cancel and refund checks below, so the refund check at the
        // end can still hide the controller that bindOrderAction made visible.
        bindOrderAction(DiscountOrderGrabOrderDetailDto(data))
        // Only cancelState 0 counts as not cancelled, and only then does the normal order state
        // decide the banner. Values 1, 2 and 3 pick a cancel text; null or any other non-zero
        // value keeps the done icon and leaves the previous state text.
        if (data.cancelState == null || data.cancelState != 0) {
            imgSate.setImageResource(R.mipmap.v4_ic_order_done)
            when (data.cancelState) {
                1 -> {
                    tvState.text = "车主已取消"
                }
                2 -> {
                    tvState.text = "订单已取消"
                }
                3 -> {
                    tvState.text = "订单超时"
                }
            }
            tvStateTime.visibility = View.GONE
        } else {
            updateUiState(data)
        }

        // A null or non-zero refundState hides the action buttons whatever actions the order has.
        if (data.refundState == null || data.refundState != 0) {
            layoutController.visibility = View.GONE
        }

        // This also fills payment, which the button listeners read only when clicked, so filling
        // it after binding still works.
        updateUiNormalData(data)

    }

    override fun getDiscountSellOrderDetailError(error: String) {
        // Only this exact message from the presenter shows the empty view with an order-deleted
        // text. Any other error shows the generic error view.
        if (error == "订单不存在") {
            layoutSmart.showEmptyView("订单已删除")
        } else {
            layoutSmart.showErrorView()
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateUiState(data: DiscountOrder) {
        // The numeric orderState is compared as a string against each OrderState value. A state
        // that matches none leaves the icon and text as they were.
        when (data.orderState.toString()) {
            OrderState.WaitPay.value -> {
                imgSate.setImageResource(R.mipmap.v4_ic_order_wait)
                tvState.text = "等待车主付款(￥" + data.price + ")"
                // Remaining time comes from expireTime measured against the server-supplied
                // currentTime, not the device clock. Only the hour and minute parts of the
                // returned map are shown.
                val countDown = TimeUtils.timeSlotHoursMinuteSecond(data.expireTime, data.currentTime)
                val time: String = countDown["hourString"] + "小时" + countDown["minuteString"] + "分"
                tvStateTime.text = "剩余：$time"
                tvStateTime.visibility = View.VISIBLE
            }
            OrderState.Accept.value -> {
                imgSate.setImageResource(R.mipmap.v4_ic_order_wait)
                tvStateTime.visibility = View.VISIBLE
                tvState.text = "支付完成,待服务¥(" + data.price + ")"
                tvStateTime.visibility = View.GONE
            }
            OrderState.WaiteEvaluate.value -> {
                imgSate.setImageResource(R.mipmap.v4_ic_order_done)
                tvState.text = "等待车主评价"
                tvStateTime.visibility = View.GONE
            }
            OrderState.Done.value -> {
                imgSate.setImageResource(R.mipmap.v4_ic_order_done)
                tvState.text = "已完成"
                tvStateTime.visibility = View.GONE
            }
        }
    }

    /**
     * Actions fill the buttons in reverse order: with two actions, the first goes to bt4 and the
     * second to bt3, while bt2 and bt1 are hidden.
     */
    private fun bindOrderAction(order: DiscountOrderGrabOrderDetailDto) {
        val actions = order.actions()

        val array = arrayListOf(
                bt4,
                bt3,
                bt2,
                bt1
        )

        array.forEachIndexed { index, tv ->
            val action = actions.getOrNull(index)
            if (action != null) {
                tv.visibility = View.VISIBLE
                tv.text = action.name()
                // The listener captures this action and order, so a reload rebinds every button
                // with fresh data.
                tv.setOnClickListener {
                    val orderNum = order.orderNum
                    // The payment description is stored globally before any action runs, so the
                    // next screen can read it.
                    GuiglobalService.setGlobalGuiService("Payment", payment)
                    // A statement action with a known order number opens the order-done screen.
                    // Every other action runs against this fragment as its operation context.
                    if (action is StatementOrderAction && orderNum != null) {
                        OrderDoneActivity.launch(activity)
                    } else {
                        action.doAction(this)
                    }
                }
            } else {
                // Clearing the listener on unused buttons stops a hidden button from keeping the
                // handler of an earlier load.
                tv.setOnClickListener(null)
                tv.visibility = View.INVISIBLE
            }
        }

        if (actions.isNotEmpty()) {
            layoutController.visibility = View.VISIBLE
        } else {
            layoutController.visibility = View.GONE
        }

    }

    @SuppressLint("SetTextI18n", "InflateParams")
    fun updateUiNormalData(data: DiscountOrder) {
        data.vehicleInfo?.let {
            // The plate number and vehicle name are joined with the empty_one string resource.
            // Nothing is written when vehicleInfo is null.
            tvCarMessageVal.text = it.plateNum + resources.getString(R.string.empty_one) + it.vehicleName
        }

        when (data.serviceType) {
            0 -> {
                tvServiceTypeVal.text = "到店服务"
            }
            2 -> {
                tvServiceTypeVal.text = "上门取车"
            }
            1 -> {
                tvServiceTypeVal.text = "上门服务"
            }
            3 -> {
                tvServiceTypeVal.text = "线上服务"
            }
        }

        tvArriveTimeVAl.text = data.arriveTime

        // Only the first item is shown. Its original price is struck through, and the unit and
        // total price both end up showing its discounted price.
        if (data.itemList.isNotEmpty()) {
            tvProjectName.text = data.itemList[0].name
            tvProjectOriginalPrice.text = "¥" + data.itemList[0].originalPrice
            tvProjectPrice.text = "¥" + data.itemList[0].originalPrice
            tvOriginalTotalPriceVal.text = "¥" + data.itemList[0].originalPrice
            tvProjectOriginalPrice.paintFlags = tvProjectOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvOriginalTotalPriceVal.paintFlags = tvOriginalTotalPriceVal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvProjectPrice.text = "¥" + data.itemList[0].price
            tvTotalPrice.text = "¥" + data.itemList[0].price
        }

        // The item count uses the full list size, so three items show "3项" even though only the
        // first is listed.
        tvItemsTotal.text = "${data.itemList.size}项"
        tvOrderNoVal.text = data.orderNum
        tvCreateTimeVal.text = TimeUtils.longToTime(data.createTime, -1)
        // The pay mode is matched by string value. With no match, payment becomes an empty string,
        // and that is what the pay-mode label and the global store receive.
        val payMode = PayMode.values().firstOrNull { it.value == data.payMode.toString() }
        payment = payMode?.desc ?: ""
        tvPayModeVal.text = payment

        when (data.invoiceType) {
            // Only invoiceType 0 has a label. Every other value clears the field.
            0 -> {
                tvInvoiceTypeVal.text = "不开发票"
            }
            else -> {
                tvInvoiceTypeVal.text = ""
            }
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Only an OK result from the cancel request reloads the order and tells other screens that
        // this order changed.
        if (REQ_CANCEL_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            initData()
            EventBus.getDefault().post(EvenTag.build(EvenTag.ORDER_UPDATE, orderNumber))
        }
    }

    /**
     * Written in updateUiNormalData and read when a button is clicked.
     */
    private var payment: String? = null


    /**
     * Delivered on the main thread, so pop and the toast can touch the UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDeleteEvent(event: OrderDeleteEvent) {
        val order = event.order
        if (order != null) {
            // Deletes of other orders, or events with no order, are ignored.
            if (order.orderNum == this.orderNumber) {
                showToast("订单已删除")
                pop()
            }
        }
    }

}
