/*
 * Lets the merchant type a settlement code and looks up the matching order. On success it hands
 * the result to a detail screen in a separate container activity and closes itself. Requests are
 * held in a CompositeDisposable that is cleared in onDestroy, so late replies do not act on a
 * destroyed screen.
 */
package com.belvevia.formaintenance.v4.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.main.order.knotorder.KnotCodeOrderDetailsFragment
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.act_order_done.*

/**
 * 对账：输入车主出示的结算码，查到订单后进入确认结单
 */
class OrderDoneActivity : AppCompatActivity() {

    companion object {
        /**
         * A null activity makes this a no-op.
         */
        fun launch(activity: Activity?) {
            activity?.startActivity(Intent(activity, OrderDoneActivity::class.java))
        }
    }

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_order_done)
        title = "对账"
        // The code is trimmed, so surrounding spaces neither count as input nor reach the server.
        btCheck.setOnClickListener { check(edtKnotCode.text.toString().trim()) }
    }

    private fun check(code: String) {
        if (code.isEmpty()) {
            toast("请输入结算码")
            return
        }
        disposables.add(getRepository().getCheckOrderDetails(code).subscribe({
            if (it.isSuccess) {
                WhiteContainerActivity.start(KnotCodeOrderDetailsFragment().apply {
                    orderInfo = it
                    knotCode = code
                })
                // Finishing removes this screen, so going back from the details returns to the
                // page that launched it.
                finish()
            } else {
                toast(it.message ?: "")
            }
        }, { toast(it.message ?: "") }))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
