/*
 * Stand-in for the Baidu map SDK's PoiSortType (the SDK can't be had here).
 */
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    distance_from_near_to_far
}
