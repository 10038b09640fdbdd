/*
 * Stand-in for the Baidu map SDK's GeoCoder (the SDK can't be had here): reverse geocoding answers
 * from the place list of com.baidu.Places, on the main thread as the SDK does.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.Places;

public class GeoCoder {
    private static final int POI_RADIUS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** No result reaches the listener afterwards. */
    public void destroy() {
        listener = null;
    }

    /** The address of the nearest place and the places around the point; nothing found leaves both null. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        Places.Place nearest = option.location == null ? null : Places.nearest(option.location);
        if (nearest != null) {
            result.location = option.location;
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.province = nearest.province;
            result.addressDetail.city = nearest.city;
            result.addressDetail.district = nearest.area;
            result.addressDetail.street = nearest.street;
            result.poiList = Places.page(Places.nearby(option.location, POI_RADIUS, null), 0);
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
