/*
 * Stand-in for the Baidu map SDK's MyLocationConfiguration (the SDK can't be had here); nothing draws
 * the my-location mark, so the settings are not kept.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
