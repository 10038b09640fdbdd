/*
 * Shows the settled order number, set through setOrderNum, and the payment text stored in
 * GuiglobalService under "Payment". A missing value of either shows as blank after its label, and
 * the done button pops this screen.
 */
package com.belvevia.formaintenance.module.main.order.knotorder

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.GuiglobalService

/**
 * 结单成功
 */
class KnotSuccessFragment : ReplaceFragmentV4() {

    private var orderNum: String? = null

    /**
     * Call this before the view is created; the value is kept only in this field, not in the
     * fragment arguments.
     */
    fun setOrderNum(orderNum: String?) {
        this.orderNum = orderNum
    }

    override fun initRootView(): Any? = R.layout.fragment_knot_success

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViewById<TextView>(R.id.tvKnotOrderNum).text = "订单号：${orderNum ?: ""}"
        findViewById<TextView>(R.id.tvKnotPayment).text = "支付方式：${GuiglobalService.getGlobalGuiService("Payment") ?: ""}"
        findViewById<View>(R.id.btKnotDone).setOnClickListener { pop() }
    }
}
