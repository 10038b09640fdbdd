/*
 * Stand-in for the Baidu map SDK's PoiInfo (the SDK can't be had here); see com.baidu.Places.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String province;
    public String city;
    public String area;
    public LatLng location;
}
