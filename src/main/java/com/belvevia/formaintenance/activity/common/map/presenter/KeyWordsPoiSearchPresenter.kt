/*
 * Runs Baidu city POI searches and shows the hits in the given RecyclerView through a
 * MapAddressPickerAdapter that shares mPoiSearchList. poiSearch records the refresh flag and
 * queues its keyword and text; the listener takes the oldest queued pair for each answer, turns
 * every POI into a LocationAddress, and either replaces or extends the list. A tap on a row hands
 * that entry to the onPicker block as its receiver. destroy releases the PoiSearch.
 */
package com.belvevia.formaintenance.activity.common.map.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.common.map.LocationAddress
import com.belvevia.formaintenance.activity.common.map.MapAddressPickerAdapter
import com.belvevia.formaintenance.activity.common.map.OnAddressItemClickListener
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import java.util.ArrayDeque

/**
 * Keyword search in a city (the first page only: the picker offers no load-more on this list). An
 * empty answer to a search whose keyword is the typed text itself is reported through
 * onEmptyResult with that text; any other empty answer shows the empty view.
 */
class KeyWordsPoiSearchPresenter @SuppressLint("InflateParams") private constructor(activity: Activity,
                                                     private val rvPoiSearch: RecyclerView) {

    private val mPoiSearchList = mutableListOf<LocationAddress>()

    private val mAdapter = MapAddressPickerAdapter(mPoiSearchList)

    private val poiEmptyView: View = activity.layoutInflater.inflate(R.layout.layout_map_address_picker_empty, null)

    private val mPoiSearch: PoiSearch = PoiSearch.newInstance()

    /**
     * Holds the flag of the latest poiSearch call; the listener reads it for whichever answer
     * arrives next.
     */
    private var refresh = false

    /** The keyword and text of each search not yet answered; answers come in order. */
    private val pending = ArrayDeque<Pair<String, String>>()

    /**
     * Receiver-style block: inside it, this is the tapped address.
     */
    private var onPicker: (LocationAddress?.() -> Unit)? = null
    /**
     * Gets the typed text when a fresh search on exactly that text finds nothing.
     */
    private var onEmptyResult: ((String?) -> Unit)? = null

    private val mOnGetPoiSearchResultListener = object : OnGetPoiSearchResultListener {
        override fun onGetPoiResult(poiResult: PoiResult?) {
            // An answer with nothing queued is dropped; otherwise the oldest pair is the one this
            // answer belongs to.
            val (keyword, text) = pending.poll() ?: return
            if (refresh) {
                // Clearing first makes the new hits replace the old ones; without refresh they are
                // appended.
                mPoiSearchList.clear()
            }
            // A null result or a null POI list adds nothing and falls through to the empty
            // handling below.
            poiResult?.allPoi?.forEach { poi ->
                val address = LocationAddress()
                address.province = poi.province
                address.city = poi.city
                address.region = poi.area
                // The POI name goes into street, which the adapter shows in tvStreet.
                address.street = poi.name
                address.address = poi.address
                address.latLng = poi.location
                mPoiSearchList.add(address)
            }
            if (refresh) {
                // Hands the same list back to the adapter and scrolls to the top for a fresh
                // result.
                mAdapter.setNewData(mPoiSearchList)
                rvPoiSearch.scrollToPosition(0)
            }
            if (mPoiSearchList.size == 0) {
                // Example: typed "abc" searched as "abc" with refresh and no hits calls
                // onEmptyResult("abc"); the same miss under a changed keyword, or while appending,
                // sets the empty view instead.
                if (refresh && keyword == text) {
                    onEmptyResult?.invoke(text)
                } else {
                    mAdapter.setEmptyView(poiEmptyView)
                }
            }
            // Runs in every case, so appended hits and the empty state also reach the screen.
            mAdapter.notifyDataSetChanged()
        }

        override fun onGetPoiDetailResult(poiDetailResult: PoiDetailResult) {
        }

        override fun onGetPoiDetailResult(poiDetailSearchResult: PoiDetailSearchResult) {
        }

        override fun onGetPoiIndoorResult(poiIndoorResult: PoiIndoorResult) {
        }
    }

    init {
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener)
        GuiHelper.builder().initRecycleView(activity, rvPoiSearch, mAdapter)
        mAdapter.setOnAddressItemClickListener(object : OnAddressItemClickListener {
            override fun onClick(address: LocationAddress) {
                onPicker?.invoke(address)
            }
        })
    }

    fun setOnPicker(block: LocationAddress?.() -> Unit) {
        onPicker = block
    }

    fun setOnEmptyResult(block: (String?) -> Unit) {
        onEmptyResult = block
    }

    /**
     * keyword is what is searched; text is the typed text it was made from.
     */
    fun poiSearch(city: String?, keyword: String, text: String, refresh: Boolean) {
        this.refresh = refresh
        // The pair is queued before the search starts, so it is in place when the answer arrives.
        pending.add(keyword to text)
        mPoiSearch.searchInCity(PoiCitySearchOption()
                .city(city)
                .keyword(keyword))
    }

    fun clear() {
        // Leaves pending as it is, so a search still in flight can fill the list again.
        mPoiSearchList.clear()
        mAdapter.notifyDataSetChanged()
    }

    fun destroy() {
        mPoiSearch.destroy()
    }

    companion object {
        fun getInstance(activity: Activity, refreshLayout: JbtRefreshLayout, rvPoiSearch: RecyclerView) =
                KeyWordsPoiSearchPresenter(activity, rvPoiSearch)
    }
}
