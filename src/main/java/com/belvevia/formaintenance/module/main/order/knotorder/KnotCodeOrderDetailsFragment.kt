/*
 * Shows one order for the user to confirm and close with a code, then hands off to a success
 * screen. orderInfo and knotCode must be set before onViewCreated runs. That method reads
 * orderInfo.data.serviceModule to choose one of five sub-orders, flattens it into an
 * OrderListData, and binds the item that OrderFactory builds into an inflated stub. The knot
 * button passes both fields to knotOrder. knotOrderSuccess uses the same module grouping to read
 * the order number and pay mode, then opens KnotSuccessFragment; it also runs after a payment
 * result in onActivityResult.
 */
package com.belvevia.formaintenance.module.main.order.knotorder

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.arch.lifecycle.Lifecycle
import android.content.Intent
import android.os.Bundle
import android.support.annotation.CheckResult
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.LinearLayout

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.GuiglobalService
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.constant.PayMode
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListOtherData
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderVehicleDto
import com.belvevia.formaintenance.v4.bid.adapter.bindView
import com.belvevia.formaintenance.v4.bid.order.OrderFactory
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.framework.lifecycle.LifecycleTransformer

import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

import org.greenrobot.eventbus.EventBus

class KnotCodeOrderDetailsFragment : ReplaceFragmentV4(), KnotOrderProtocol {
    /**
     * Forwards to KnotOrderProtocol's own body. The qualified super names which supertype's body
     * runs, which matters where the fragment base declares the same member. The overrides below
     * follow the same pattern, except getLifecycleSubject.
     */
    override fun getRepository(): IRepository {
        return super<KnotOrderProtocol>.getRepository()
    }

    override fun knotOrder(orderInfo: GrabCheckOrderDetailsResponse, knotCode: String) {
        super<KnotOrderProtocol>.knotOrder(orderInfo, knotCode)
    }

    @CheckResult
    override fun lifecycle(): Observable<Lifecycle.Event> {
        return super<KnotOrderProtocol>.lifecycle()
    }

    override fun onNext(t: Lifecycle.Event) {
        super<KnotOrderProtocol>.onNext(t)
    }

    override fun showProgressDialog(title: CharSequence?, message: CharSequence?): Dialog? {
        return super<KnotOrderProtocol>.showProgressDialog(title, message)
    }

    /**
     * The fragment's own subject, which its lifecycle feeds, so streams bound through
     * bindToLifecycle or bindUntilEvent end with the event they wait for.
     */
    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> {
        return super<ReplaceFragmentV4>.getLifecycleSubject()
    }

    /**
     * Two bindUntilEvent overloads exist: this one takes an explicit lifecycle stream, and the one
     * below takes only the event. Both defer to the protocol.
     */
    @CheckReturnValue
    override fun <T, R> bindUntilEvent(lifecycle: Observable<R>, event: R): LifecycleTransformer<T> {
        return super<KnotOrderProtocol>.bindUntilEvent(lifecycle, event)
    }

    override fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return super<KnotOrderProtocol>.bindToLifecycle()
    }

    override fun <T, R> bind(lifecycle: Observable<R>): LifecycleTransformer<T> {
        return super<KnotOrderProtocol>.bind(lifecycle)
    }

    @CheckResult
    override fun <T> bindUntilEvent(event: Lifecycle.Event): LifecycleTransformer<T> {
        return super<KnotOrderProtocol>.bindUntilEvent(event)
    }

    /**
     * Order being closed. While it is null, onViewCreated matches no module branch, and the knot
     * click and the payment result both do nothing.
     */
    var orderInfo: GrabCheckOrderDetailsResponse? = null

    /**
     * Closing code passed to knotOrder. While it is null, a click on the knot button is ignored.
     */
    var knotCode: String? = null

    /**
     * Request code checked in onActivityResult. A RESULT_OK return carrying it runs orderChange.
     */
    val REQ_CANCEL_CODE = 1001

    /**
     * Inflates with a null parent, so the root's layout_* attributes from XML are not applied. The
     * lint suppression hides the warning about that.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_knot_code_order_details, null, false)
    }

    /**
     * Five serviceModule groups are tested, each made of its Bid, Fixed and Sell values, and each
     * group reads its own sub-order from orderInfo.data. Any other value leaves the stub
     * uninflated and binds nothing, but the knot button is still wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("确认结单")
        view.findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener { this@KnotCodeOrderDetailsFragment.pop() }

        if (orderInfo?.data?.serviceModule == ServiceModule.RepairBid.value
                || orderInfo?.data?.serviceModule == ServiceModule.RepairFixed.value
                || orderInfo?.data?.serviceModule == ServiceModule.RepairSell.value) {
            // A ViewStub can be inflated only once. It is inflated here before the null check, so
            // the empty stub stays in the layout even when the sub-order is missing.
            requireView().findViewById<ViewStub>(R.id.vsBidOrder).inflate()
            val bidOder = orderInfo?.data?.biddingOrder
            // Returning here also skips the btKnot listener at the end of the method, so the
            // button does nothing for this order.
            if (bidOder == null) {
                showToast("数据加载错误")
                return
            }
            // Only the bidding order reaches vehicleInfo through biddingServiceInfo; the other
            // sub-orders carry it directly. Any of the three vehicle fields may be null.
            val carInfo = bidOder.biddingServiceInfo.vehicleInfo
            val orderVehicleDto = OrderVehicleDto(carInfo?.vehicleName, carInfo?.plateNum, carInfo?.image)

            // Every branch passes these same constant values as the extra list data.
            val grabOrderListOtherData = OrderListOtherData(10, "", "", 0, "")
            // The arguments are positional, so their order must match OrderListData's constructor.
            // Only this branch fills the bidding number and gps slots from the order; the other
            // branches pass empty strings there. The second argument is 0 in every branch.
            val orderListData = OrderListData(bidOder.title, 0, bidOder.price,
                    bidOder.orderNum, bidOder.createTime, bidOder.orderState,
                    bidOder.refundState.toString(), bidOder.serviceType,
                    bidOder.cancelState, bidOder.serviceModule,
                    orderVehicleDto, bidOder.biddingNumber, grabOrderListOtherData,
                    bidOder.gps, bidOder.tel, bidOder.allowContact, bidOder.repairTrack)


            // OrderFactory.create may return null, and then nothing is bound. context!! throws if
            // the fragment is detached.
            val bidOrderDetailsItem = OrderFactory.create(orderListData)
            bidOrderDetailsItem?.let {
                it.bindView(requireView().findViewById<LinearLayout>(R.id.newOrderItem), context!!, CompositeDisposable())
            }


        } else if (orderInfo?.data?.serviceModule == ServiceModule.MaintainBid.value
                || orderInfo?.data?.serviceModule == ServiceModule.MaintainFixed.value
                || orderInfo?.data?.serviceModule == ServiceModule.MaintainSell.value) {
            requireView().findViewById<ViewStub>(R.id.vsBidOrder).inflate()
            // The maintenance sub-order is rendered through the same stub, factory and binding as
            // the repair branch.
            val bidOder = orderInfo?.data?.maintainOrder
            if (bidOder == null) {
                showToast("数据加载错误")
                return
            }
            val carInfo = bidOder.vehicleInfo
            val orderVehicleDto = OrderVehicleDto(carInfo?.vehicleName, carInfo?.plateNum, carInfo?.image)

            val grabOrderListOtherData = OrderListOtherData(10, "", "", 0, "")
            // Concatenating with an empty string turns each non-text field into a String. For
            // example, orderState 3 becomes "3", and a null field becomes the text "null".
            val orderListData = OrderListData(bidOder.title, 0, bidOder.price,
                    bidOder.orderNum, bidOder.createTime, "" + bidOder.orderState,
                    "" + bidOder.refundState, "" + bidOder.serviceType,
                    "" + bidOder.cancelState, "" + bidOder.serviceModule,
                    orderVehicleDto, "", grabOrderListOtherData,
                    "", bidOder.tel, "" + bidOder.allowContact, bidOder.repairTrack)


            val bidOrderDetailsItem = OrderFactory.create(orderListData)
            bidOrderDetailsItem?.let {
                it.bindView(requireView().findViewById<LinearLayout>(R.id.newOrderItem), context!!, CompositeDisposable())
            }
        } else if (orderInfo?.data?.serviceModule == ServiceModule.WashBid.value
                || orderInfo?.data?.serviceModule == ServiceModule.WashFixed.value
                || orderInfo?.data?.serviceModule == ServiceModule.WashSell.value
        ) {
            requireView().findViewById<ViewStub>(R.id.vsBidOrder).inflate()
            // Car-wash orders take the same path as the maintenance branch, reading carWashOrder
            // instead.
            val bidOder = orderInfo?.data?.carWashOrder
            if (bidOder == null) {
                showToast("数据加载错误")
                return
            }
            val carInfo = bidOder.vehicleInfo
            val orderVehicleDto = OrderVehicleDto(carInfo?.vehicleName, carInfo?.plateNum, carInfo?.image)

            val grabOrderListOtherData = OrderListOtherData(10, "", "", 0, "")
            val orderListData = OrderListData(bidOder.title, 0, bidOder.price,
                    bidOder.orderNum, bidOder.createTime, "" + bidOder.orderState,
                    "" + bidOder.refundState, "" + bidOder.serviceType, "" + bidOder.cancelState,
                    "" + bidOder.serviceModule, orderVehicleDto, "",
                    grabOrderListOtherData, "", bidOder.tel,
                    "" + bidOder.allowContact, bidOder.repairTrack)

            val bidOrderDetailsItem = OrderFactory.create(orderListData)
            bidOrderDetailsItem?.let {
                it.bindView(requireView().findViewById<LinearLayout>(R.id.newOrderItem), context!!, CompositeDisposable())
            }

        } else if (orderInfo?.data?.serviceModule == ServiceModule.SprayPaintBid.value
                || orderInfo?.data?.serviceModule == ServiceModule.SprayPaintFixed.value
                || orderInfo?.data?.serviceModule == ServiceModule.SprayPaintSell.value) {
            requireView().findViewById<ViewStub>(R.id.vsBidOrder).inflate()
            // The spray-paint group reads metalOrder.
            val bidOder = orderInfo?.data?.metalOrder
            if (bidOder == null) {
                showToast("数据加载错误")
                return
            }
            val carInfo = bidOder.vehicleInfo
            val orderVehicleDto = OrderVehicleDto(carInfo?.vehicleName, carInfo?.plateNum, carInfo?.image)

            val grabOrderListOtherData = OrderListOtherData(10, "", "", 0, "")
            // This branch converts with toString() rather than concatenation. For a given value
            // the text is the same, so the item sees identical input.
            val orderListData = OrderListData(bidOder.title, 0, bidOder.price,
                    bidOder.orderNum, bidOder.createTime, bidOder.orderState.toString(),
                    bidOder.refundState.toString(), bidOder.serviceType.toString(),
                    bidOder.cancelState.toString(), bidOder.serviceModule.toString(), orderVehicleDto, "",
                    grabOrderListOtherData, "", bidOder.tel, bidOder.allowContact.toString(),
                    bidOder.repairTrack)


            val bidOrderDetailsItem = OrderFactory.create(orderListData)
            bidOrderDetailsItem?.let {
                it.bindView(requireView().findViewById<LinearLayout>(R.id.newOrderItem), context!!, CompositeDisposable())
            }

        } else if (orderInfo?.data?.serviceModule == ServiceModule.DiscountBid.value
                || orderInfo?.data?.serviceModule == ServiceModule.DiscountFixed.value
                || orderInfo?.data?.serviceModule == ServiceModule.DiscountSell.value) {
            requireView().findViewById<ViewStub>(R.id.vsBidOrder).inflate()
            // The discount group reads discountOrder.
            val bidOder = orderInfo?.data?.discountOrder
            if (bidOder == null) {
                showToast("数据加载错误")
                return
            }
            val carInfo = bidOder.vehicleInfo
            val orderVehicleDto = OrderVehicleDto(carInfo?.vehicleName, carInfo?.plateNum, carInfo?.image)

            val grabOrderListOtherData = OrderListOtherData(10, "", "", 0, "")
            // The discount branch passes false for repairTrack instead of reading a field from the
            // order.
            val orderListData = OrderListData(bidOder.title, 0, bidOder.price,
                    bidOder.orderNum, bidOder.createTime, "" + bidOder.orderState,
                    "" + bidOder.refundState, "" + bidOder.serviceType,
                    "" + bidOder.cancelState, "" + bidOder.serviceModule,
                    orderVehicleDto, "", grabOrderListOtherData,
                    "", bidOder.tel, "" + bidOder.allowContact, false)


            val discountOrderDetailsItem = OrderFactory.create(orderListData)
            discountOrderDetailsItem?.let {
                it.bindView(requireView().findViewById<LinearLayout>(R.id.newOrderItem), context!!, CompositeDisposable())
            }
        }
        // Reads orderInfo and knotCode at click time rather than at view creation, so values set
        // after the view exists are still used.
        view.findViewById<Button>(R.id.btKnot).setOnClickListener {
            // Copies the mutable properties into locals so Kotlin can smart-cast them to non-null.
            // A var property cannot be smart-cast, because it could change between the check and
            // the call.
            val orderInfoT = orderInfo
            val knotCodeT = knotCode
            if (orderInfoT != null && knotCodeT != null) {
                this@KnotCodeOrderDetailsFragment.knotOrder(orderInfoT, knotCodeT)
            }
        }
    }


    /**
     * Uses the same five module groups as onViewCreated. An unmatched module leaves orderNum null
     * and payDesc empty, and the success screen still opens.
     */
    override fun knotOrderSuccess(orderInfo: GrabCheckOrderDetailsResponse) {
        val knotSuccessFragment = KnotSuccessFragment()
        var orderNum: String? = null
        var payDesc = ""
        var payMode: PayMode? = null
        // orderNum, payMode and payDesc start unset and are filled only by the branch that
        // matches.
        if (orderInfo.data?.serviceModule == ServiceModule.RepairBid.value
                || orderInfo.data?.serviceModule == ServiceModule.RepairFixed.value
                || orderInfo.data?.serviceModule == ServiceModule.RepairSell.value) {
            orderNum = orderInfo.data?.biddingOrder?.orderNum
            // Finds the PayMode whose value equals the bidding order's payMode as it stands. If
            // nothing matches, payMode stays null and payDesc becomes an empty string.
            payMode = PayMode.values().find { it.value == orderInfo.data?.biddingOrder?.payMode }
            payDesc = payMode?.desc ?: ""
        } else if (orderInfo.data?.serviceModule == ServiceModule.MaintainBid.value
                || orderInfo.data?.serviceModule == ServiceModule.MaintainFixed.value
                || orderInfo.data?.serviceModule == ServiceModule.MaintainSell.value) {
            orderNum = orderInfo.data?.maintainOrder?.orderNum
            // The payMode is turned to text before comparing it with PayMode.value. For example, 2
            // becomes "2", and a null payMode becomes "null", which only matches a PayMode whose
            // value is that text.
            payMode = PayMode.values().find { it.value == "" + orderInfo.data?.maintainOrder?.payMode }
            payDesc = payMode?.desc ?: ""
        } else if (orderInfo.data?.serviceModule == ServiceModule.WashBid.value
                || orderInfo.data?.serviceModule == ServiceModule.WashFixed.value
                || orderInfo.data?.serviceModule == ServiceModule.WashSell.value) {
            orderNum = orderInfo.data?.carWashOrder?.orderNum
            payMode = PayMode.values().find { it.value == "" + orderInfo.data?.carWashOrder?.payMode }
            payDesc = payMode?.desc ?: ""
        } else if (orderInfo.data?.serviceModule == ServiceModule.SprayPaintBid.value
                || orderInfo.data?.serviceModule == ServiceModule.SprayPaintFixed.value
                || orderInfo.data?.serviceModule == ServiceModule.SprayPaintSell.value) {
            orderNum = orderInfo.data?.metalOrder?.orderNum
            payMode = PayMode.values().find { it.value == "" + orderInfo.data?.metalOrder?.payMode }
            payDesc = payMode?.desc ?: ""
        } else if (orderInfo.data?.serviceModule == ServiceModule.DiscountBid.value
                || orderInfo.data?.serviceModule == ServiceModule.DiscountFixed.value
                || orderInfo.data?.serviceModule == ServiceModule.DiscountSell.value) {
            orderNum = orderInfo.data?.discountOrder?.orderNum
            payMode = PayMode.values().find { it.value == "" + orderInfo.data?.discountOrder?.payMode }
            payDesc = payMode?.desc ?: ""
        }

        // A null order number is passed on as it is.
        knotSuccessFragment.setOrderNum(orderNum)
        // The pay description is stored globally under the key "Payment" rather than handed to the
        // new fragment. An empty string is stored when no pay mode matched.
        GuiglobalService.setGlobalGuiService("Payment", payDesc)
        // startWithRoot opens the success fragment first, and pop() follows it.
        startWithRoot(knotSuccessFragment)
        pop()
    }

    /**
     * 订单状态更改之后的处理操作：
     *      刷新首页订单数量统计，并关闭当前页
     */
    private fun orderChange() {
        // Posts the refresh tag with no payload. Subscribers on UPDATE_INDEX_STATICS refresh the
        // home-page counts.
        val evenTag = EvenTag.build(EvenTag.UPDATE_INDEX_STATICS, null)
        // Posting happens before pop(), so subscribers get the event while this page is still in
        // place.
        EventBus.getDefault().post(evenTag)
        pop()
    }

    /**
     * Only request codes 2000 and REQ_CANCEL_CODE are handled. Other request codes, and result
     * codes not tested below, do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2000 -> { // 支付页面返回
                // RESULT_OK counts as a finished close and reuses the stored orderInfo for the
                // success screen. If orderInfo is null, nothing happens.
                if (resultCode == Activity.RESULT_OK) {
                    orderInfo?.let {
                        knotOrderSuccess(it)
                    }
                } else if (resultCode == 1000) {
                    orderChange()
                }
            }
            // Only RESULT_OK acts here. Any other result, such as a cancelled return, leaves the
            // page open with no event posted.
            REQ_CANCEL_CODE -> { // 取消订单页
                if (resultCode == Activity.RESULT_OK) {
                    orderChange()
                }
            }
        }
    }

}
