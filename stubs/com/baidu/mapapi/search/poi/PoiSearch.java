/*
 * Stand-in for the Baidu map SDK's PoiSearch (the SDK can't be had here).
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.Places;

import java.util.List;

/** Answers from the place list of com.baidu.Places, a page at a time, on the main thread as the SDK does. */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return deliver(Places.nearby(option.location, option.radius, option.keyword), option.pageNum);
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        // The city search always returns the first page here, while the SDK honours the option's
        // page number.
        return deliver(Places.inCity(option.city, option.keyword), 0);
    }

    /** No result reaches the listener afterwards. */
    public void destroy() {
        listener = null;
    }

    private boolean deliver(List<Places.Place> found, int pageNum) {
        PoiResult result = new PoiResult(Places.page(found, pageNum));
        handler.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }
}
