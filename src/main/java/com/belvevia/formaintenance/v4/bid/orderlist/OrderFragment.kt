/*
 * Shows the merchant's orders as a tab bar of business modules, an optional row of filter states,
 * and a list rebuilt from each server reply. Callers set the public fields before the view is
 * created. onLazyInitView then registers for events, builds the tabs and does the first load. Any
 * tab click rebuilds both tab rows and reloads, and a delete or ORDER_UPDATE event also reloads.
 * The fragment passes itself to each row as the operation context.
 */
package com.belvevia.formaintenance.v4.bid.orderlist

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListResponse
import com.belvevia.formaintenance.v4.bid.adapter.bindView
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.OrderFactory
import com.belvevia.formaintenance.v4.bid.order.event.OrderDeleteEvent
import com.jallalor.arch.framework.prestenter.IPresenter
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.qd_frag_order_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 订单列表：每个业务一个标签，列表按标签和筛选状态向服务端取
 */
open class OrderFragment : BaseFragmentV4<IPresenter>(), IOrderOperationContext {

    /**
     * The filter state is sent to the server by its enum name, for example All as "All".
     */
    var state = OrderFilterState.All
    var showFilter = false
    var serviceModule = ServiceModule.ALL.value
    /**
     * Labels and codes are paired by index: tab i shows serviceModuleNames[i] and selects
     * serviceModules[i].
     */
    var serviceModuleNames: List<String> = emptyList()
    var serviceModules: List<String> = emptyList()
    /**
     * True turns the screen into the refund list: the title changes, the request flag becomes "1",
     * and rows get refund buttons.
     */
    var showRefundList = false

    override fun createPresenter(): IPresenter? = null

    override fun initRootView(): Any = R.layout.qd_frag_order_list

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Registration here is paired with unregistering in onDestroyView, so events reach only a
        // live view.
        EventBus.getDefault().register(this)
        toolBar.setTitle(if (showRefundList) "退款订单" else "我的订单")
        toolBar.setNavigationOnClickListener { pop() }
        bindTabs()
        loadOrders()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun bindTabs() {
        layoutTabs.removeAllViews()
        serviceModuleNames.forEachIndexed { index, name ->
            layoutTabs.addView(tab(name, serviceModules.getOrNull(index) == serviceModule) {
                serviceModule = serviceModules[index]
                bindTabs()
                loadOrders()
            })
        }
        // The filter row is built even when hidden, so showFilter only toggles its visibility.
        layoutFilter.visibility = if (showFilter) View.VISIBLE else View.GONE
        layoutFilter.removeAllViews()
        OrderFilterState.values().forEach {
            layoutFilter.addView(tab(it.desc, it == state) {
                state = it
                bindTabs()
                loadOrders()
            })
        }
    }

    private fun tab(name: String, selected: Boolean, onClick: () -> Unit) = TextView(context).apply {
        text = name
        setPadding(24, 16, 24, 16)
        setTextColor(ContextCompat.getColor(context, if (selected) R.color.qd_companyOrange else R.color.qd_text_label))
        setOnClickListener { onClick() }
    }

    /**
     * Each reply replaces the whole list, so every request that completes redraws it.
     */
    fun loadOrders() {
        getRepository().getOrderList(serviceModule, state.name, if (showRefundList) "1" else "0")
            .subscribeLifecycle(bindLifecycle(), object : UiObserver<OrderListResponse>(this) {
                override fun onNext(t: OrderListResponse) {
                    super.onNext(t)
                    // A null data list shows the empty view instead of failing.
                    if (t.isSuccess) showOrders(t.data.orEmpty()) else showToast(t.message ?: "")
                }
            })
    }

    private fun showOrders(list: List<OrderListData>) {
        layoutOrders.removeAllViews()
        tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        list.forEach { data ->
            val row = LinearLayout(context)
            // Each row gets a fresh LinearLayout; an order the factory rejects leaves an empty
            // row.
            OrderFactory.create(data, showRefundList)?.bindView(row, context!!, CompositeDisposable(), this)
            layoutOrders.addView(row)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDeleteEvent(event: OrderDeleteEvent) {
        loadOrders()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderUpdate(event: EvenTag) {
        // Other EvenTag tags are ignored.
        if (event.tag == EvenTag.ORDER_UPDATE) loadOrders()
    }
}
