/*
 * One place: province, city, region, a name kept in street, detail text and coordinates, each of
 * them nullable.
 */
package com.belvevia.formaintenance.activity.common.map

import com.baidu.mapapi.model.LatLng

class LocationAddress {
    var province: String? = null
    var city: String? = null
    var region: String? = null
    var street: String? = null
    var address: String? = null
    var latLng: LatLng? = null
}
