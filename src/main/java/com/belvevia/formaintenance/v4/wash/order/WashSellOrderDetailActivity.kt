/*
 * Shows the details of one car-wash sell order inside a BaseFragmentV4 screen and offers the
 * actions the order allows. The caller sets the order number first. onLazyInitView then registers
 * on EventBus, shows a loading view and asks the presenter for the order. The presenter answers
 * through getWashSellOrderDetailSuccess or getWashSellOrderDetailError. Success binds the action
 * buttons, the state header and the order fields, in that order. Later a cancel result or an
 * OrderDeleteEvent for the same order number reloads the screen or closes it.
 */
package com.belvevia.formaintenance.v4.wash.order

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
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OrderState
import com.belvevia.formaintenance.v4.base.constant.PayMode
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarWashOrderDto
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.event.OrderDeleteEvent
import com.belvevia.formaintenance.v4.wash.WashOrderGrabOrderDetailDto
import com.lzy.imagepicker.manager.IPicker
import kotlinx.android.synthetic.main.act_wash_sell_order_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WashSellOrderDetailActivity : BaseFragmentV4<WashSellOrderDetailViewV4.Presenter>(),
    WashSellOrderDetailViewV4.View, IOrderOperationContext, IPicker {
    /**
     * Description of the order's pay mode, or empty when no PayMode value matches.
     */
    private var payment: String? = null
    /**
     * Set through setOrderNumberData. If that has not happened before lazy init, initData passes
     * null to the presenter.
     */
    private var orderNumber: String? = null
    /**
     * Last order received; assigned only when the presenter returns non-null data.
     */
    private var carWashOrder: CarWashOrderDto? = null

    companion object {
        /**
         * Only this request code combined with RESULT_OK makes onFragmentResult reload the order.
         */
        private const val REQ_CANCEL_CODE = 1001
    }

    override fun createPresenter(): WashSellOrderDetailViewV4.Presenter? = WashSellOrderDetailPresenterV4()

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is inflated without a parent, so its layout attributes are not resolved against
        // the container.
        return inflater.inflate(R.layout.act_wash_sell_order_detail, null, false)
    }

    override fun onDestroyView() {
        // Matches the register call in onLazyInitView; it comes before super so the subscriber is
        // removed before the view goes away.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Registering here means delete events reach this screen only once it has been lazily
        // initialised.
        EventBus.getDefault().register(this)
        // The loading view stays until the presenter calls either the success or the error
        // callback.
        layoutSmart.showLoadingView()
        tv_title.text = "详情信息"
        tv_right.visibility = View.INVISIBLE
        setListener()
        initData()
    }

    /**
     * Must be called before onLazyInitView, because initData reads this field.
     */
    fun setOrderNumberData(orderNumber: String) {
        this.orderNumber = orderNumber
    }


    fun initData() {
        mPresenter?.getWashSellOrderDetail(orderNumber)
    }

    fun setListener() {
        ivMaintainBack.setOnClickListener { pop() }
    }

    @SuppressLint("SetTextI18n")
    override fun getWashSellOrderDetailSuccess(data: CarWashOrderDto?) {
        // Posted with a null payload on every successful load, even when the data itself is null.
        EventBus.getDefault().post(MessageReadedEvent(null))
        layoutSmart.showNormal()
        data?.run {
            carWashOrder = this
            // Hidden first; only the WaitPay branch of updateUiState makes it visible again.
            tvStateTime.visibility = View.GONE
            bindOrderAction(WashOrderGrabOrderDetailDto(this))
            // A cancelState of 0 means the order is not cancelled. Values other than 1 to 3 set
            // the done icon but leave tvState's text as it was.
            if (this.cancelState == 0) {
                updateUiState(this)
            } else {
                imgSate.setImageResource(R.mipmap.v4_ic_order_done)
                when (cancelState) {
                    1 -> tvState.text = "车主已取消"
                    2 -> tvState.text = "订单已取消"
                    3 -> tvState.text = "订单超时"
                }
                tvStateTime.visibility = View.GONE
            }
            // This runs after bindOrderAction, so a nonzero refundState hides the button bar even
            // when actions exist.
            if (this.refundState != 0) {
                layoutController.visibility = View.GONE
            }
            updateUiNormalData(this)

        }
    }

    override fun getWashSellOrderDetailError(error: String?) {
        // The error is matched exactly against the server message. Only that message shows the
        // deleted-order empty view.
        if (error == "订单不存在") {
            layoutSmart.showEmptyView("订单已删除")
        } else {
            layoutSmart.showErrorView()
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateUiState(data: CarWashOrderDto) {
        // orderState is turned into a string so it can be compared with the OrderState value
        // strings. States that match no branch leave the icon and text unchanged.
        when (data.orderState.toString()) {
            OrderState.WaitPay.value -> {
                imgSate.setImageResource(R.mipmap.v4_ic_order_wait)
                tvState.text = "等待车主付款(￥${data.price})"

                // The result is read by its hourString and minuteString keys, and seconds are
                // dropped. For example, "2" and "05" give "剩余：2小时05分".
                val map: Map<String, String?> = TimeUtils.timeSlotHoursMinuteSecond(
                    data.expireTime,
                    data.currentTime
                )
                val str =
                    "${map["hourString"]}" + "小时" + "${map["minuteString"]}" + "分"
                tvStateTime.text = "剩余：$str"
                tvStateTime.visibility = View.VISIBLE
            }


            OrderState.Accept.value -> {
                imgSate.setImageResource(R.mipmap.v4_ic_order_wait)
                // Made visible and then hidden again a few lines later, so the timer ends up
                // hidden.
                tvStateTime.visibility = View.VISIBLE
                tvState.text = "支付完成,待服务¥(${data.price})"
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

    private fun bindOrderAction(order: WashOrderGrabOrderDetailDto) {
        val actions = order.actions()
        // The list is reversed, so actions[0] goes to bt4. With two actions, bt4 and bt3 show,
        // while bt2 and bt1 become INVISIBLE with their listeners cleared. INVISIBLE keeps their
        // layout space.
        arrayListOf(bt4, bt3, bt2, bt1).forEachIndexed { index, tvAction ->
            val action = actions.getOrNull(index)
            if (action != null) {
                tvAction.visibility = View.VISIBLE
                tvAction.text = action.name()
                // The screen itself is passed to the action as its IOrderOperationContext.
                tvAction.setOnClickListener { action.doAction(this) }
            } else {
                tvAction.setOnClickListener(null)
                tvAction.visibility = View.INVISIBLE
            }
        }
        // When there are no actions, the whole controller bar is collapsed.
        layoutController.visibility = if (actions.isEmpty()) View.GONE else View.VISIBLE
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    fun updateUiNormalData(data: CarWashOrderDto) {
        val vehicle = data.vehicleInfo
        // Without vehicle info, the car text keeps whatever it showed before.
        vehicle?.let { vehicleInfo ->
            tvCarMessageVal.text =
                vehicleInfo.plateNum + resources.getString(R.string.empty_one) + vehicleInfo.vehicleName
        }
        // A service type outside 0 to 3 leaves this field unchanged.
        when (data.serviceType) {
            0 -> {
                tvServiceTypeVal.text = "到店服务"
            }
            1 -> {
                tvServiceTypeVal.text = "上门服务"
            }
            2 -> {
                tvServiceTypeVal.text = "上门取车"
            }
            3 -> {
                tvServiceTypeVal.text = "线上服务"
            }
        }
        tvArriveTimeVAl.text = data.arriveTime
        if (data.itemList.isNotEmpty()) {
            // Only the first item is shown.
            tvProjectName.text = data.itemList[0].name
            tvProjectOriginalPrice.text = "¥" + data.itemList[0].originalPrice
            tvProjectPrice.text = "¥" + data.itemList[0].originalPrice
            tvOriginalTotalPriceVal.text = "¥" + data.itemList[0].originalPrice
            // The strike-through is added to the paint flags the views already have.
            tvProjectOriginalPrice.paintFlags = tvProjectOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvOriginalTotalPriceVal.paintFlags = tvOriginalTotalPriceVal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvProjectPrice.text = "¥" + data.itemList[0].price
            // The total equals the first item's price, even when itemList holds several items.
            tvTotalPrice.text = "¥" + data.itemList[0].price

        }
        // Counts every item, although only the first one is displayed above.
        tvItemsTotal.text = "${data.itemList.size}项"
        tvOrderNoVal.text = data.orderNum //订单号
        tvCreateTimeVal.text = TimeUtils.longToTime(data.createTime,-1) //创建时间
        // 支付方式展示
        payment = PayMode.values().find { it.value == data.payMode.toString() }?.desc ?: ""
        tvPayModeVal.text = payment

        //发票类型，0 为不开发票
        if (data.invoiceType == 0)
            tvInvoiceTypeVal.text = "不开发票"
        else tvInvoiceTypeVal.text = ""

    }




    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // After a successful cancel, the order is reloaded and ORDER_UPDATE is broadcast with this
        // order number.
        if (REQ_CANCEL_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            initData()
            EventBus.getDefault()
                .post(EvenTag.build(EvenTag.ORDER_UPDATE, orderNumber))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDeleteEvent(event: OrderDeleteEvent) {
        val order = event.order
        if (order != null && order.orderNum == orderNumber) {
            showToast("订单已删除")
            pop()
        }
    }


}
