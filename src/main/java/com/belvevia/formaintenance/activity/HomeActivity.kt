package com.belvevia.formaintenance.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.EditText
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.common.map.MapAddressPickerActivity
import com.belvevia.formaintenance.activity.wash.WashHomeActivity
import com.belvevia.formaintenance.module.main.order.knotorder.KnotCodeOrderDetailsFragment
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment
import com.belvevia.formaintenance.v4.common.refund.RefundHomeFragment
import com.belvevia.formaintenance.v4.discountservice.DiscountServiceHomeFragment
import com.belvevia.formaintenance.v4.personal.stroe.scope.StoreScopeFragment
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.activity.WhiteContainerActivity

/**
 * 首页：各功能入口，以及输入核销码查工单
 */
class HomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        open(R.id.btnOrders) { CommonOrderControllerFragment() }
        open(R.id.btnDiscountService) { DiscountServiceHomeFragment() }
        open(R.id.btnStoreScope) { StoreScopeFragment() }
        open(R.id.btnAddressPicker) { MapAddressPickerActivity.launch() }
        open(R.id.btnWashHome) { WashHomeActivity() }
        open(R.id.btnRefund) { RefundHomeFragment() }
        val edtKnotCode = findViewById<EditText>(R.id.edtKnotCode)!!
        findViewById<View>(R.id.btnKnotCode)!!.setOnClickListener {
            val code = edtKnotCode.text.toString().trim()
            getRepository().getCheckOrderDetails(code).subscribe(object : UiObserver<GrabCheckOrderDetailsResponse>() {
                override fun onNext(t: GrabCheckOrderDetailsResponse) {
                    if (t.isSuccess) {
                        WhiteContainerActivity.start(KnotCodeOrderDetailsFragment().apply {
                            orderInfo = t
                            knotCode = code
                        })
                    } else {
                        toast(t.message ?: getString(R.string.home_knot_code_failed))
                    }
                }
            })
        }
    }

    private fun open(id: Int, fragment: () -> Fragment) {
        findViewById<View>(id)!!.setOnClickListener { WhiteContainerActivity.start(fragment()) }
    }
}
