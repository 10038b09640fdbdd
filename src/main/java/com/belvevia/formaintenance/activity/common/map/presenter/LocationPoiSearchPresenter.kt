/*
 * Lists addresses near a map point in a RecyclerView and reports the one the user taps. A call to
 * reverseGeoCode sends the point to Baidu's GeoCoder, whose listener replaces the list with the
 * result's POIs and stores the point and city. Each load-more then runs a Baidu nearby POI search
 * around that stored point for the next page, and the POI listener appends to the same list. Both
 * listeners share the list, the refresh flag and the page counter, so load-more has no point to
 * search from until a reverse-geocode result has arrived; destroy releases both searchers.
 */
package com.belvevia.formaintenance.activity.common.map.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.common.map.LocationAddress
import com.belvevia.formaintenance.activity.common.map.MapAddressPickerAdapter
import com.belvevia.formaintenance.activity.common.map.OnAddressItemClickListener
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.poi.PoiSortType
import com.jallalor.arch.common.extension.toJson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

/**
 * Built only through getInstance; the init block wires the adapter, both search listeners and the
 * refresh layout before any search can start.
 */
class LocationPoiSearchPresenter @SuppressLint("InflateParams") private constructor(private val activity: Activity,
                                                     private val refreshLayout: JbtRefreshLayout,
                                                     private val rvPoiSearch: RecyclerView) {

    /**
     * Page index passed to the nearby search; it is reset to 0 when a result should replace the
     * list and raised by 1 per load-more, so after reverseGeoCode the first load-more asks for
     * page 1.
     */
    private var poiSearchNumber = 0

    private var mMapAddressPoiSearchAdapter: MapAddressPickerAdapter? = null

    private val mMapAddressPoiSearchList = mutableListOf<LocationAddress>()

    /**
     * Read by both result listeners: true means the next result clears the list, rebinds it and
     * scrolls to the top, while false means the result is appended.
     */
    private var refresh: Boolean = false

    private val geoCoder: GeoCoder = GeoCoder.newInstance()

    private val mPoiSearch: PoiSearch = PoiSearch.newInstance()

    private val mOnGetGeoCoderResultListener = object : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {

        }

        override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult) {

            val addressDetail: ReverseGeoCodeResult.AddressComponent? = reverseGeoCodeResult.addressDetail

            // The point is stored before the null check, so it becomes the centre that later
            // load-more searches use.
            latLng = reverseGeoCodeResult.location

            // On a missing address or location the listener returns before closing the refresh
            // layout's indicators or touching the list.
            if (addressDetail == null || latLng == null) return

            city = addressDetail.city

            Log.d("GetReverseGeoCode", reverseGeoCodeResult.toJson())

            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()

            if (refresh) {
                mMapAddressPoiSearchList.clear()
            }

            val poiList: MutableList<PoiInfo>? = reverseGeoCodeResult.poiList

            // Every POI gets the reverse-geocoded province, city, district and street; only the
            // address text and location come from the POI itself.
            poiList?.forEach { poi ->
                val address = LocationAddress()

                address.province = addressDetail.province
                address.city = addressDetail.city
                address.region = addressDetail.district
                address.street = addressDetail.street
                address.address = poi.address
                address.latLng = poi.location

                mMapAddressPoiSearchList.add(address)
            }

            // The adapter was created on this same list, so a replace passes it again to rebind,
            // while appends rely on notifyDataSetChanged below.
            if (refresh) {
                mMapAddressPoiSearchAdapter?.setNewData(mMapAddressPoiSearchList)
                rvPoiSearch.scrollToPosition(0)
            }

            // Checked after filling, so a replace that yields no POIs shows the inflated empty
            // view.
            if (mMapAddressPoiSearchList.size == 0) {
                mMapAddressPoiSearchAdapter?.setEmptyView(poiEmptyView)
            }

            mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
        }
    }

    private val mOnGetPoiSearchResultListener = object : OnGetPoiSearchResultListener {
        override fun onGetPoiResult(poiResult: PoiResult?) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()

            if (refresh) {
                mMapAddressPoiSearchList.clear()
            }

            // A null or empty result adds nothing, but a replace has already cleared the list, so
            // the empty view below is shown.
            if (poiResult == null || poiResult.allPoi == null || poiResult.allPoi.size <= 0)
            else {
                Log.d("onGetPoiResult", poiResult.toJson())

                for (poi in poiResult.allPoi) {
                    val address = LocationAddress()

                    address.province = poi.province
                    address.city = poi.city
                    // Unlike the reverse-geocode path, region comes from the POI's area and street
                    // holds the POI's name.
                    address.region = poi.area
                    address.street = poi.name
                    address.address = poi.address
                    address.latLng = poi.location

                    mMapAddressPoiSearchList.add(address)
                }
                if (refresh) {
                    mMapAddressPoiSearchAdapter?.setNewData(mMapAddressPoiSearchList)
                    rvPoiSearch.scrollToPosition(0)
                }
            }
            if (mMapAddressPoiSearchList.size == 0) {
                mMapAddressPoiSearchAdapter?.setEmptyView(poiEmptyView)
            }

            mMapAddressPoiSearchAdapter?.notifyDataSetChanged()
        }

        override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {

        }

        override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult) {

        }

        override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult) {

        }
    }

    fun reverseGeoCode(locationLatLng: LatLng?) {
        // Marks the next result as a replacement, so the reverse-geocode listener clears the list
        // instead of appending to it; load-more around the new point starts again after page 0.
        refresh = true
        poiSearchNumber = 0
        geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(locationLatLng))
    }

    private var latLng: LatLng? = null

    private var city: String? = null

    /**
     * Without a stored point there is nothing to search around, so the layout's indicators are
     * closed and no request is sent.
     */
    private fun poiSearch(city: String?, latLng: LatLng?, refresh: Boolean) {
        if (latLng == null) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            return
        }

        this.city = city
        this.latLng = latLng

        this.refresh = refresh
        // The parameter shadows the field; the POI listener reads both the stored flag and the
        // page reset when the answer arrives.
        if (refresh) poiSearchNumber = 0

        // Searches within 2000 m of the stored point for the fixed keyword, nearest first; for
        // example, after reverseGeoCode and two load-mores, pageNum is 2.
        mPoiSearch.searchNearby(PoiNearbySearchOption()
                .location(latLng)
                .radius(2000)
                .keyword("楼")
                .pageNum(poiSearchNumber)
                .sortType(PoiSortType.distance_from_near_to_far))
    }

    private val mOnAddressItemClickListener = object : OnAddressItemClickListener {
        override fun onClick(address: LocationAddress) {
            onPicker?.invoke(address)
        }
    }

    private val mSimpleMultiPurposeListener = object : SimpleMultiPurposeListener() {
        // Because poiSearch is called with refresh true, it resets the page to 0, so the 1 set
        // here is overwritten before the request goes out.
        override fun onRefresh(refreshLayout: RefreshLayout) {
            super.onRefresh(refreshLayout)
            poiSearchNumber = 1
            poiSearch(city, latLng, true)
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            super.onLoadMore(refreshLayout)
            // Incremented before the search, so pages run 1, 2, 3 after a reverse geocode has
            // reset the counter to 0.
            poiSearchNumber += 1
            poiSearch(city, latLng, false)
        }
    }

    /**
     * Declared above init so that its null initializer runs first; placed below init, this
     * initializer would erase the view that init inflates.
     */
    private var poiEmptyView: View? = null

    /**
     * Releases the POI search and the GeoCoder.
     */
    fun destroy() {
        mPoiSearch.destroy()
        geoCoder.destroy()
    }

    /**
     * Runs after the fields above it in declaration order, so the list, the searchers and the
     * listener objects already exist when it registers them.
     */
    init {
        poiEmptyView = activity.layoutInflater.inflate(R.layout.layout_map_address_picker_empty, null)
        mMapAddressPoiSearchAdapter = MapAddressPickerAdapter(mMapAddressPoiSearchList)
        geoCoder.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener)
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener)

        // With pull-to-refresh and automatic load-more off, new pages are requested only through
        // the layout's load-more callback, and fresh lists come only from reverseGeoCode.
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setOnMultiPurposeListener(mSimpleMultiPurposeListener)
        refreshLayout.setEnableRefresh(false)

        GuiHelper
                .builder()
                .initRecycleView(activity, rvPoiSearch, mMapAddressPoiSearchAdapter)
        mMapAddressPoiSearchAdapter?.setOnAddressItemClickListener(mOnAddressItemClickListener)
    }

    /**
     * Invoked with the tapped address as receiver; it stays null until setOnPicker is called, and
     * until then taps do nothing. Because it is declared after init, setting it inside init would
     * be undone by this initializer.
     */
    private var onPicker: (LocationAddress?.() -> Unit)? = null
    fun setOnPicker(block: LocationAddress?.() -> Unit) { onPicker = block }

    companion object {
        /**
         * The only way to create the presenter, since the constructor is private.
         */
        fun getInstance(activity: Activity, refreshLayout: JbtRefreshLayout, rvPoiSearch: RecyclerView) =
                LocationPoiSearchPresenter(activity, refreshLayout, rvPoiSearch)
    }
}
