/*
 * Stand-in for the Baidu map SDK's GeoCodeResult (forward geocoding is not used) (the SDK can't be had here); see com.baidu.Places.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
