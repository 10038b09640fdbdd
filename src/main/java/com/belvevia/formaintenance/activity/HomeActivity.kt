/*
 * Wires each entry button to a screen and keeps the chosen scope and address on screen. Most
 * buttons go through open, which shows a fragment in WhiteContainerActivity. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so StoreScopeChangeEvent
 * updates reach it only between those two calls. The scope from the latest event is both displayed
 * and handed to the next StoreScopeFragment.
 */
package com.belvevia.formaintenance.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.common.map.LocationAddress
import com.belvevia.formaintenance.activity.common.map.MapAddressPickerActivity
import com.belvevia.formaintenance.activity.wash.WashHomeActivity
import com.belvevia.formaintenance.module.common.transferdata.StoreScopeChangeEvent
import com.belvevia.formaintenance.v4.common.CommonOrderControllerFragment
import com.belvevia.formaintenance.v4.common.OrderDoneActivity
import com.belvevia.formaintenance.v4.discountservice.DiscountServiceHomeFragment
import com.belvevia.formaintenance.v4.personal.stroe.scope.StoreScopeFragment
import com.jallalor.arch.framework.activity.WhiteContainerActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页：各功能入口；显示选好的经营范围和地址
 */
class HomeActivity : AppCompatActivity() {

    /**
     * Null until the first StoreScopeChangeEvent arrives; until then the scope screen is opened
     * with null.
     */
    private var scope: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        EventBus.getDefault().register(this)
        open(R.id.btnOrders) { CommonOrderControllerFragment().apply { switchOrderType(CommonOrderControllerFragment.POS_ORDER_REPAIR) } }
        open(R.id.btnWaitServiceOrders) { CommonOrderControllerFragment().apply { switchWaitService() } }
        open(R.id.btnDoneOrders) { CommonOrderControllerFragment().apply { switchDone() } }
        open(R.id.btnDiscountService) { DiscountServiceHomeFragment() }
        // The qualified receiver reads the activity's scope, since inside apply an unqualified
        // scope is looked up on the fragment first.
        open(R.id.btnStoreScope) { StoreScopeFragment().apply { scope = this@HomeActivity.scope } }
        open(R.id.btnAddressPicker) { MapAddressPickerActivity.launch().apply { onPicker = { showAddress(this) } } }
        open(R.id.btnWashHome) { WashHomeActivity() }
        open(R.id.btnRefund) { CommonOrderControllerFragment().apply { switchRefunOrderType(0) } }
        // This button starts its activity directly instead of going through open.
        findViewById<View>(R.id.btnKnotCode)!!.setOnClickListener { OrderDoneActivity.launch(this) }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy keeps events from reaching the activity while it is
        // being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * fragment() is called inside the click listener, so every tap builds and configures a new
     * fragment instead of reusing one.
     */
    private fun open(id: Int, fragment: () -> Fragment) {
        findViewById<View>(id)!!.setOnClickListener { WhiteContainerActivity.start(fragment()) }
    }

    /**
     * MAIN mode delivers the event on the main thread, which the TextView update needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreScopeChange(event: StoreScopeChangeEvent) {
        // Storing the scope lets the next StoreScopeFragment start with it.
        scope = event.scope
        findViewById<TextView>(R.id.tvStoreScope)!!.text = event.scope
    }

    private fun showAddress(picked: LocationAddress?) {
        // Null parts are dropped and the rest joined by single spaces, e.g. province Guangdong,
        // city Shenzhen, region null, street Keyuan Rd gives "Guangdong Shenzhen Keyuan Rd"; a
        // null pick sets null, which TextView shows as empty.
        findViewById<TextView>(R.id.tvAddress)!!.text = picked?.run { listOfNotNull(province, city, region, street, address).joinToString(" ") }
    }
}
