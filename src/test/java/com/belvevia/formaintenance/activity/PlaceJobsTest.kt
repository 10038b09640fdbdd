package com.belvevia.formaintenance.activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import backend.BackendServer
import com.belvevia.formaintenance.AppTest
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.common.CityPickerFragment
import com.belvevia.formaintenance.activity.common.map.LocationAddress
import com.belvevia.formaintenance.activity.common.map.MapAddressPickerActivity
import com.belvevia.formaintenance.activity.wash.WashHomeActivity
import com.belvevia.formaintenance.activity.wash.WashSettingActivity
import com.belvevia.formaintenance.module.common.transferdata.StoreScopeChangeEvent
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.maintain.ShopDescFragment
import com.belvevia.formaintenance.v4.personal.stroe.scope.StoreScopeFragment
import com.belvevia.formaintenance.view.MultiEditInputView
import com.google.gson.JsonParser
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.EasyRecyclerView
import me.yokeyword.fragmentation.SupportActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PlaceJobsTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Filled by onScope, but only while the first test has this object registered.
     */
    private val scopes = ArrayList<String>()

    /**
     * EventBus calls this on the posting thread by default, so the list is complete as soon as
     * save returns.
     */
    @Subscribe
    fun onScope(event: StoreScopeChangeEvent) {
        scopes.add(event.scope)
    }

    @Test
    fun storeScopeTicksThePresetTogglesRowsAndSavesTheTickedNames() {
        login()
        // The preset is a comma-separated list of names, and it decides which rows start ticked.
        val fragment = StoreScopeFragment().apply { scope = "洗车,轮胎" }
        val activity = open(fragment)
        // EasyRecyclerView wraps its RecyclerView, so find walks the view tree for the first one
        // inside.
        val list = find(fragment.view!!.findViewById<EasyRecyclerView>(R.id.rvStoreScope), RecyclerView::class.java)!!
        // With the preset 洗车,轮胎, rows 0 and 4 start ticked and the others don't.
        assertEquals(listOf("洗车", "保养", "维修", "钣金喷漆", "轮胎", "美容"), rows(list).map { it.findViewById<TextView>(R.id.tvName).text.toString() })
        assertEquals(listOf(true, false, false, false, true, false), rows(list).map { it.findViewById<CheckBox>(R.id.cbItem).isChecked })

        // Tapping row 1 ticks it, and tapping row 0's checkbox unticks it, which leaves 保养 and 轮胎
        // ticked.
        rows(list)[1].performClick()
        idle()
        rows(list)[0].findViewById<CheckBox>(R.id.cbItem).performClick()
        assertTrue(rows(list)[1].findViewById<CheckBox>(R.id.cbItem).isChecked)
        // The ticked row's view recycled for an unticked row and back leaves both rows' flags alone.
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val recycled = list.getChildViewHolder(rows(list)[1])
        // The saved names checked below would differ if rebinding this holder to position 2 and
        // back had changed any row's tick.
        adapter.bindViewHolder(recycled, 2)
        adapter.bindViewHolder(recycled, 1)

        // Registering only around save keeps events from other tests away from this object.
        // finally unregisters it even when save throws.
        EventBus.getDefault().register(this)
        try {
            fragment.save()
        } finally {
            EventBus.getDefault().unregister(this)
        }
        // Save posts exactly one event, whose scope joins the ticked names with commas in row
        // order.
        assertEquals(listOf("保养,轮胎"), scopes)
        idle()
        // Saving closes the container once idle has run the posted work.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun presetScopeTicksWholeNamesOnly() {
        login()
        // route installs a handler for store/scope and returns the one it replaced. The finally
        // block puts that handler back, so later tests get the usual list.
        val answer = server.route("store/scope") {
            BackendServer.ok(JsonParser.parseString("""[{"id": "6", "name": "美容", "checked": 0}, {"id": "7", "name": "汽车美容", "checked": 0}]"""))
        }
        try {
            val fragment = StoreScopeFragment().apply { scope = "汽车美容" }
            open(fragment)
            val list = find(fragment.view!!.findViewById<EasyRecyclerView>(R.id.rvStoreScope), RecyclerView::class.java)!!
            // Only the row whose whole name equals the preset is ticked. 美容 is a substring of the
            // preset, yet it stays unticked.
            assertEquals(listOf(false, true), rows(list).map { it.findViewById<CheckBox>(R.id.cbItem).isChecked })
        } finally {
            server.route("store/scope", answer)
        }
    }

    @Test
    fun homeShowsTheSavedStoreScopeAndHandsItBackOnReopen() {
        login()
        val home = home()
        var scope = home.enter(R.id.btnStoreScope).topFragment as StoreScopeFragment
        // The tap ticks 洗车, and after saving the label shows it joined with the already ticked 维修.
        scopeRows(scope)[0].performClick()
        idle()
        scope.save()
        assertEquals("洗车,维修", home.findViewById<TextView>(R.id.tvStoreScope)!!.text.toString())

        // Reopening must hand the saved string back to the fragment and tick rows 0 and 2 from it.
        scope = home.enter(R.id.btnStoreScope).topFragment as StoreScopeFragment
        assertEquals("洗车,维修", scope.scope)
        assertEquals(listOf(true, false, true, false, false, false), scopeRows(scope).map { it.findViewById<CheckBox>(R.id.cbItem).isChecked })
    }

    @Test
    fun homeShowsTheAddressPickedOnTheMap() {
        // Both location permissions are granted before the picker opens, so it can start locating
        // at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val home = home()
        val picker = home.enter(R.id.btnAddressPicker).topFragment as MapAddressPickerActivity
        // locate feeds a GPS fix and idles, so the nearby list is filled before row 0 is tapped.
        locate(22.5412, 113.9515)
        rows(picker.view!!.findViewById(R.id.rvAddress))[0].performClick()
        idle()
        // The label joins province, city, district, street and address with spaces.
        assertEquals("广东省 深圳市 南山区 科苑路 科苑路20号", home.findViewById<TextView>(R.id.tvAddress)!!.text.toString())
    }

    @Test
    fun shopDescriptionIsLoadedAndSavedPerServiceModule() {
        login()
        // Both the container and the fragment are returned, because menu reads the container's top
        // fragment.
        val (activity, wash) = openWash()
        var page = wash.menu(activity, R.id.tvAddShopDesc)
        // desc reads page on each call, so it always looks in the page that is current after page
        // is reassigned below.
        val desc = { page.view!!.findViewById<MultiEditInputView>(R.id.multiEditShopDesc) }
        assertEquals("精致洗车，全程手工，约30分钟", desc().getContentText())
        desc().setText("手工精洗，送轮毂清洁")
        // Saving shows the success toast and pops back, leaving the wash home on top.
        page.save()
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertEquals(wash, activity.topFragment)

        page = wash.menu(activity, R.id.tvAddShopDesc)
        assertEquals("手工精洗，送轮毂清洁", desc().getContentText())
        // Descriptions are kept per service module, so the MaintainSell page stays empty after the
        // wash page is saved.
        val other = open(ShopDescFragment.create(ServiceModule.MaintainSell.value) as Fragment).topFragment as Fragment
        assertEquals("", other.view!!.findViewById<MultiEditInputView>(R.id.multiEditShopDesc).getContentText())
    }

    @Test
    fun washSettingRefusesAnEmptyPriceAndSavesEachVehicleTypesPrice() {
        login()
        val (activity, wash) = openWash()
        var page = wash.menu(activity, R.id.tvWashSetting)
        val prices = listOf(R.id.edtSedanPrice, R.id.edtSUVPrice, R.id.edtMPVPrice)
        assertEquals(listOf("35.00", "45.00", "50.00"), prices.map { page.text(it) })
        val suv = page.view!!.findViewById<EditText>(R.id.edtSUVPrice)
        // The price field refuses 4.567 as a whole and is left empty, so the next save hits the
        // empty-price check.
        suv.setText("4.567")
        assertEquals("", suv.text.toString())
        page.save()
        assertEquals("请输入洗车价格", ShadowToast.getTextOfLatestToast())
        // A refused save stays on the setting page.
        assertEquals(page, activity.topFragment)

        suv.setText("48.5")
        page.save()
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        page = wash.menu(activity, R.id.tvWashSetting)
        // 48.5 is stored and shown as typed, while the untouched prices keep their two-decimal
        // form.
        assertEquals(listOf("35.00", "48.5", "50.00"), prices.map { page.text(it) })
    }

    private fun openWash(): Pair<SupportActivity, WashHomeActivity> {
        // WashHomeActivity is a Fragment here, since open takes one.
        val wash = WashHomeActivity()
        return open(wash) to wash
    }

    /** Opens an item of the wash home screen's settings menu. */
    private fun WashHomeActivity.menu(activity: SupportActivity, item: Int): Fragment {
        // The toolbar's wash-setting item shows a popup, whose content view holds the menu
        // entries. The popup is read from the app shadow's latest popup window.
        view!!.findViewById<CenterToolBar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_wash_setting, 0)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(item).performClick()
        idle()
        // The chosen entry's screen is expected on top of the container once idle has run.
        return activity.topFragment as Fragment
    }

    /** Taps the save menu of a screen's toolbar. */
    private fun Fragment.save() {
        view!!.findViewById<CenterToolBar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_save, 0)
        idle()
    }

    private fun scopeRows(scope: StoreScopeFragment) = rows(find(scope.view!!.findViewById<EasyRecyclerView>(R.id.rvStoreScope), RecyclerView::class.java)!!)

    @Test
    fun washHomeMenuOpensWashSettingAndShopDescription() {
        login()
        val home = WashHomeActivity()
        val activity = open(home)
        // Each popup entry is tried in turn, and each must open its screen and close the popup.
        for ((item, screen) in listOf(R.id.tvWashSetting to WashSettingActivity::class.java, R.id.tvAddShopDesc to ShopDescFragment::class.java)) {
            home.view!!.findViewById<CenterToolBar>(R.id.toolBar).menu.performIdentifierAction(R.id.menu_item_wash_setting, 0)
            val pop = shadowOf(app).latestPopupWindow
            assertTrue(pop.isShowing)
            pop.contentView.findViewById<View>(item).performClick()
            idle()
            assertEquals(screen, activity.topFragment!!.javaClass)
            assertTrue(!pop.isShowing)
            (activity.topFragment as? ShopDescFragment)?.let {
                assertEquals(ServiceModule.WashSell.value, it.arguments!!.getString(ShopDescFragment.SERVICE_MODULE))
            }
            // Back pops the opened page, so the next round starts from wash home again.
            activity.onBackPressed()
            idle()
        }
    }

    @Test
    fun addressPickerListsAddressesAroundTheFixSearchesTheCityAndHandsOnThePick() {
        var picked: LocationAddress? = null
        // onPicker has the picked address as its receiver, so picked = this captures that address.
        val (activity, picker) = openPicker { picked = this }
        locate(22.5412, 113.9515)
        // The fix at these coordinates must show 深圳市 and the seven nearby addresses in the order
        // asserted.
        assertEquals("深圳市", picker.text(R.id.tvCity))
        val nearby = rows(picker.view!!.findViewById(R.id.rvAddress))
        assertEquals(listOf("科苑路20号", "科苑路8号", "高新南一道6号", "科苑路36号", "深南大道科技园站", "深南大道9000号", "粤海街1号"), nearby.map { it.text(R.id.tvAddress) })

        search(picker, "大楼")
        assertEquals(listOf("南山科技大楼", "科苑大楼", "高新园大楼", "粤海大楼", "海岸大楼", "华强北大楼"), keywordRows(picker).map { it.text(R.id.tvStreet) })

        // The city label opens CityPickerFragment, and picking 广州市 must return to the picker with
        // the label changed.
        picker.view!!.findViewById<View>(R.id.tvCity).performClick()
        idle()
        val cities = (activity.topFragment as CityPickerFragment).view!!.findViewById<ListView>(R.id.lvCity)
        // performItemClick needs a position, so the items are scanned for 广州市. first throws if the
        // list doesn't contain it.
        cities.performItemClick(null, (0 until cities.count).first { cities.getItemAtPosition(it) == "广州市" }, 0)
        idle()
        assertEquals(picker, activity.topFragment)
        assertEquals("广州市", picker.text(R.id.tvCity))

        search(picker, "天河")
        // Searches now use the new city, so 天河 gives a single row.
        assertEquals(listOf("天河城大楼"), keywordRows(picker).map { it.text(R.id.tvStreet) })
        keywordRows(picker)[0].performClick()
        idle()
        // Picking a keyword row hands its address and city to onPicker and finishes the container.
        assertEquals("天河路208号", picked!!.address)
        assertEquals("广州市", picked!!.city)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun keywordWithoutResultIsRetriedOnceAsARoad() {
        val (_, picker) = openPicker {}
        locate(22.5412, 113.9515)
        // 望海 gets no direct hit and is retried as a road, which gives two rows while the typed
        // text is left unchanged.
        search(picker, "望海")
        assertEquals(listOf("蛇口港", "海上世界"), keywordRows(picker).map { it.text(R.id.tvStreet) })
        assertEquals("望海", picker.text(R.id.edtAddress))

        search(picker, "不存在")
        // When the retry also finds nothing, the list holds one row, whose first TextView carries
        // the not-found message. single throws if more rows appear.
        assertEquals("没有找到相关地址", find(keywordRows(picker).single(), TextView::class.java)!!.text)
    }

    @Test
    fun locationFailureIsShownInTheCityLabelAndAToast() {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // With both providers off, the fix fails, and the picker must show the failure in the city
        // label and in a toast.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val (_, picker) = openPicker {}
        assertEquals("定位失败", picker.text(R.id.tvCity))
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun locationStartsOnceThePermissionAskedForIsGranted() {
        // Permissions are not granted here, so the picker asks for them and shows the failure
        // until an answer comes.
        val picker = MapAddressPickerActivity.launch()
        val activity = open(picker)
        assertEquals("定位失败", picker.text(R.id.tvCity))
        val ask = shadowOf(activity).lastRequestedPermission
        // The shadow grant together with the result callback acts as the user accepting. The
        // request code and permissions of the last request are passed back, each answered as
        // granted.
        shadowOf(app).grantPermissions(*ask.requestedPermissions)
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, IntArray(ask.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        locate(22.5412, 113.9515)
        assertEquals("深圳市", picker.text(R.id.tvCity))
    }

    private fun openPicker(onPicker: LocationAddress?.() -> Unit): Pair<SupportActivity, MapAddressPickerActivity> {
        // With the permissions granted up front, the picker locates as soon as it opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val picker = MapAddressPickerActivity.launch().apply { this.onPicker = onPicker }
        return open(picker) to picker
    }

    private fun locate(latitude: Double, longitude: Double) {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // simulateLocation hands this GPS-provider fix, stamped with 20 m accuracy and the current
        // time, to the registered listeners.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            accuracy = 20f
            time = System.currentTimeMillis()
        })
        idle()
    }

    private fun search(picker: Fragment, text: String) {
        val edit = picker.view!!.findViewById<EditText>(R.id.edtAddress)
        // Focus is given before typing, and the keyword results are then read from rvPoiSearch by
        // keywordRows.
        edit.requestFocus()
        edit.setText(text)
        idle()
    }

    private fun keywordRows(picker: Fragment) = rows(picker.view!!.findViewById(R.id.rvPoiSearch))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun rows(list: RecyclerView): List<View> {
        // Measuring with zero specs and laying out in a 1080 by 10000 box makes the RecyclerView
        // create row views. childCount then counts only the rows that fit in that height.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun Fragment.text(id: Int) = view!!.text(id)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Depth-first: returns root if it matches, else the first match among the children in order,
     * or null when there is none.
     */
    private fun <T : View> find(root: View, type: Class<T>): T? = if (type.isInstance(root)) type.cast(root)
        else (root as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().mapNotNull { find(group.getChildAt(it), type) }.firstOrNull() }
}
