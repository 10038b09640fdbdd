/*
 * Stand-in for the Baidu map SDK's PoiDetailResult (a type only: detail and indoor searches are not used) (the SDK can't be had here).
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
