/*
 * Runs an address-picking screen in which the user either drags a map under a fixed centre pin or
 * types a keyword to search for places. When the map stops moving, or a location fix arrives, the
 * centre point is passed to the location presenter for reverse geocoding. Typed text is sent to
 * the keyword presenter, together with the current city. A pick from either presenter's list is
 * handed to onPicker, and then the screen pops itself. The views and the map are bound in initUI,
 * so listeners and location start only after that has run.
 */
package com.belvevia.formaintenance.activity.common.map

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.common.CityPickerFragment
import com.belvevia.formaintenance.activity.common.map.presenter.KeyWordsPoiSearchPresenter
import com.belvevia.formaintenance.activity.common.map.presenter.LocationPoiSearchPresenter
import com.belvevia.formaintenance.module.common.kt.value
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.baidu.location.BDLocation
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidusdk.LocationUtils
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.arch.common.extension.toJson

class MapAddressPickerActivity : ReplaceFragmentV4() {
    companion object {
        /**
         * SDKInitializer.initialize runs here, before the instance exists, so the Baidu SDK is set
         * up before initUI reaches the TextureMapView from the layout.
         */
        fun launch(): MapAddressPickerActivity {
            SDKInitializer.initialize(JBT.getApplicationContext())
            return MapAddressPickerActivity()
        }
    }

    /**
     * Stays null until initUI reads it from the map view; the permission callback and the location
     * callback both check it for that reason.
     */
    private var baiduMap: BaiduMap? = null

    /**
     * Filled in by a location fix or by the city picker, and passed to every keyword search; it is
     * null until one of those two has happened.
     */
    private var city: String? = null

    var mMapView: TextureMapView? = null
    var mPinView: PinView? = null

    private var mLocationPoiSearchPresenter: LocationPoiSearchPresenter? = null
    private var mKeyWordsPoiSearchPresenter: KeyWordsPoiSearchPresenter? = null

    /**
     * The lambda's receiver is the address a presenter picked, so callers read its fields as
     * `this`; it may be null if no caller set it.
     */
    var onPicker: (LocationAddress?.() -> Unit)? = null

    var mTvTitle: TextView? = null
    var mTvRight: TextView? = null
    var tvCity: TextView? = null
    var edtAddress: EditText? = null
    var imgEdtClear: ImageView? = null
    var tvCancel: TextView? = null
    var btnLocation: ImageView? = null
    var refreshLayout: JbtRefreshLayout? = null
    var refreshMapAddress: JbtRefreshLayout? = null
    var rvAddress: RecyclerView? = null
    var rvPoiSearch: RecyclerView? = null

    /**
     * Holds the last centre point, either from a location fix or from the map target when movement
     * ends.
     */
    var locationLatLng: LatLng? = null

    override fun initRootView(): Any? {
        return R.layout.act_map_address_picker
    }

    /**
     * The order matters: setListener and initData use the views and the map that initUI binds.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initUI()
        setListener()
        initData()
    }

    @SuppressLint("InflateParams")
    private fun initUI() {
        mTvTitle = findViewById(R.id.tv_title)
        mTvRight = findViewById(R.id.tv_right)
        tvCity = findViewById(R.id.tvCity)
        edtAddress = findViewById(R.id.edtAddress)
        imgEdtClear = findViewById(R.id.imgEdtClear)
        tvCancel = findViewById(R.id.tvCancel)
        mMapView = findViewById(R.id.mapView)
        mPinView = findViewById(R.id.pinview)
        btnLocation = findViewById(R.id.btnLocation)
        refreshLayout = findViewById(R.id.refreshLayout)
        refreshMapAddress = findViewById(R.id.refreshMapAddress)
        rvAddress = findViewById(R.id.rvAddress)
        rvPoiSearch = findViewById(R.id.rvPoiSearch)

        mTvTitle?.text = "地址选择"
        mTvRight?.visibility = View.GONE
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setEnableRefresh(false)

        val permissionGroup = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // A grant already held answers at once, before the map is set up, and initData starts
        // location; a grant given after asking starts location again.
        JBTPermissionUtils.checkPermission(activity, permissionGroup, object : PermissionListener {
            override fun permissionGranted(permission: Array<String>) {
                if (baiduMap != null) locationUtils.startLocation()
            }

            override fun permissionDenied(permission: Array<String>) {
            }
        })

        mPinView?.setEndPinImg(R.drawable.qd_icon_location_center)

        mMapView?.showZoomControls(false)
        mMapView?.removeViewAt(1)
        baiduMap = mMapView?.map

        // The starting zoom is 15; the first location fix later animates to 16.
        val mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().zoom(15f).build())
        baiduMap?.setMapStatus(mapStatusUpdate)
        baiduMap?.setOnMapStatusChangeListener(mOnMapStatusChangeListener)


        baiduMap?.isMyLocationEnabled = true
        val mode = MyLocationConfiguration.LocationMode.NORMAL
        baiduMap?.setMyLocationConfigeration(MyLocationConfiguration(mode, true, null))

        // The `!!` calls need the activity and all three list views to be present, or they throw
        // here.
        mLocationPoiSearchPresenter = LocationPoiSearchPresenter.getInstance(activity!!, refreshMapAddress!!, rvAddress!!)
        // Picking from either list delivers the address to the caller first and then closes this
        // screen.
        mLocationPoiSearchPresenter?.setOnPicker {
            onPicker?.invoke(this)
            pop()
        }

        mKeyWordsPoiSearchPresenter = KeyWordsPoiSearchPresenter.getInstance(activity!!, refreshLayout!!, rvPoiSearch!!)
        mKeyWordsPoiSearchPresenter?.setOnPicker {
            onPicker?.invoke(this)
            pop()
        }
        // When a keyword search comes back empty and the box still holds that same text, the
        // search is retried once with 路 appended. For example, an empty result for "中山" leads to a
        // search for "中山路". The text check means results for earlier text do not start a retry.
        mKeyWordsPoiSearchPresenter?.setOnEmptyResult {
            if (edtAddress?.value.equals(it)) {
                mKeyWordsPoiSearchPresenter?.poiSearch(city, "${edtAddress?.value}路", edtAddress?.value.toString(), true)
            }
        }
    }

    private val mOnMapStatusChangeListener = object : BaiduMap.OnMapStatusChangeListener {
        override fun onMapStatusChangeStart(mapStatus: MapStatus, reason: Int) {

        }

        // Only this overload starts the pin animation; the overload that also takes a reason is
        // left empty.
        override fun onMapStatusChangeStart(mapStatus: MapStatus) {
            mPinView?.startPinAnimation()

        }

        // The map target is the point under the centre pin, so it becomes the address to
        // reverse-geocode. This also fires when a location fix animates the map.
        override fun onMapStatusChangeFinish(mapStatus: MapStatus) {
            locationLatLng = mapStatus.target
            mLocationPoiSearchPresenter?.reverseGeoCode(locationLatLng)
            mPinView?.stopPinAnimation()
        }

        override fun onMapStatusChange(mapStatus: MapStatus) {

        }
    }

    private fun setListener() {
        edtAddress?.addTextChangedListener(mTextWatcher)
        edtAddress?.setOnEditorActionListener(mOnEditorActionListener)
        edtAddress?.setOnFocusChangeListener(mOnFocusChangeListener)
        findViewById<View>(R.id.ivMaintainBack).setOnClickListener {
            reBack()
        }
        findViewById<View>(R.id.tvCity).setOnClickListener {
            tvCityClick()
        }
        findViewById<View>(R.id.imgEdtClear).setOnClickListener {
            imgEdtClearClick()
        }
        findViewById<View>(R.id.tvCancel).setOnClickListener {
            tvCancelClick()
        }
        findViewById<View>(R.id.btnLocation).setOnClickListener {
            btnLocationClick()
        }
    }

    /**
     * The pin animates until the location callback stops it, whether or not the fix succeeds.
     */
    private fun initData() {
        locationUtils.startLocation()
        mPinView?.startPinAnimation()
    }
    override fun onPause() {
        super.onPause()
        mMapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mMapView?.onResume()
    }

    /**
     * Both presenters are released and the location layer is turned off before the map view itself
     * is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mLocationPoiSearchPresenter?.destroy()
        mKeyWordsPoiSearchPresenter?.destroy()
        baiduMap?.setMyLocationEnabled(false)
        mMapView?.onDestroy()
    }



    /**
     * Built when the fragment is constructed, so startLocation can be used from initUI onward. The
     * same callback serves the first fix and every tap on btnLocation.
     */
    private var locationUtils = LocationUtils.builder().bDLocationResult(object:LocationUtils.GetBDLocationResult{
        override fun bDLocation(location: BDLocation?) {
            mPinView?.stopPinAnimation()
            // A fix moves the location marker, centres the map at zoom 16, replaces the chosen
            // city, and reverse-geocodes the point straight away.
            if (location != null && baiduMap != null) {
                Log.d("onReceiveLocation", location.toJson())
                val locationData = MyLocationData.Builder().accuracy(location.radius).direction(location.direction).latitude(location.latitude).longitude(location.longitude).build()

                baiduMap?.setMyLocationData(locationData)
                locationLatLng = LatLng(location.latitude, location.longitude)
                val mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(locationLatLng, 16f)
                baiduMap?.animateMapStatus(mapStatusUpdate)

                city = location.city
                tvCity?.text = city

                mLocationPoiSearchPresenter?.reverseGeoCode(locationLatLng)
                return
            }
            // Reached when the location is null or the map is not bound yet; the city label then
            // shows the failure text, and city keeps its previous value.
            tvCity?.text = "定位失败"

        }
    }).error(object: LocationUtils.LocationError{
        override fun onError() {
            showToast("定位失败")
        }

    }).build(JBT.getApplicationContext())

    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        // Text made only of spaces counts as empty: it hides the clear button and starts no
        // search. Any other text starts a new search on every keystroke.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val address = edtAddress?.text.toString()
            if (!TextUtils.isEmpty(address.trim())) {
                imgEdtClear?.visibility = View.VISIBLE
                mKeyWordsPoiSearchPresenter?.poiSearch(city, edtAddress?.value.toString(), edtAddress?.value.toString(), true)
            } else {
                imgEdtClear?.visibility = View.GONE
            }
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    private val mOnEditorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            mKeyWordsPoiSearchPresenter?.poiSearch(city, edtAddress?.value.toString(), edtAddress?.value.toString(), true)
            // Returning false lets the editor's default action run after the search.
            return false
        }
    }

    private val mOnFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, focus: Boolean) {
            // Only gaining focus opens the cancel button and the result list; tvCancelClick is
            // what hides them again.
            if (focus) {
                tvCancel?.visibility = View.VISIBLE
                refreshLayout?.visibility = View.VISIBLE
            }
        }
    }

    fun reBack(){
        pop()
    }
    fun tvCityClick(){
        val fragment = CityPickerFragment()
        // The chosen city replaces the one from location and is used by later keyword searches.
        fragment.setOnPicker {
            city = it
            tvCity?.text = city
        }
        startWithRoot(fragment)
    }
    fun imgEdtClearClick(){
        // Clearing the text goes through mTextWatcher, which then hides the clear button.
        edtAddress?.setText("")
    }
    /**
     * Clears the text, drops focus, hides the result list, and clears the keyword presenter, so
     * that reopening the list starts empty.
     */
    fun tvCancelClick(){
        edtAddress?.setText("")
        edtAddress?.clearFocus()
        refreshLayout?.visibility = View.GONE
        mKeyWordsPoiSearchPresenter?.clear()
        tvCancel?.visibility = View.GONE
    }
    fun btnLocationClick(){
        locationUtils.startLocation()
    }
}
