/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (a type only) (the SDK can't be had here).
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
