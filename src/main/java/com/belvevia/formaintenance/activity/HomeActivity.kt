package com.belvevia.formaintenance.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.common.map.MapAddressPickerActivity
import com.belvevia.formaintenance.activity.wash.WashHomeActivity
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.belvevia.formaintenance.v4.discountservice.DiscountServiceHomeFragment
import com.belvevia.formaintenance.v4.personal.stroe.scope.StoreScopeFragment
import com.jallalor.arch.framework.activity.WhiteContainerActivity

/**
 * 首页：各功能入口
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
        open(R.id.btnRefund) { CommonOrderControllerFragment().apply { switchRefunOrderType(0) } }
        findViewById<View>(R.id.btnKnotCode)!!.setOnClickListener { OrderDoneActivity.launch(this) }
    }

    private fun open(id: Int, fragment: () -> Fragment) {
        findViewById<View>(id)!!.setOnClickListener { WhiteContainerActivity.start(fragment()) }
    }
}
