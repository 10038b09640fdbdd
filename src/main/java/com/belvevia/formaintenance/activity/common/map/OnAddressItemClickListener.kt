/*
 * Callback that receives the address entry whose list row was tapped.
 */
package com.belvevia.formaintenance.activity.common.map

interface OnAddressItemClickListener {
    fun onClick(address: LocationAddress)
}
