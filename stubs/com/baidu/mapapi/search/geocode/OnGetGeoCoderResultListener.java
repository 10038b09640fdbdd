/*
 * Stand-in for the Baidu map SDK's OnGetGeoCoderResultListener (the SDK can't be had here); see com.baidu.Places.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
