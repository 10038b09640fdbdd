/*
 * Binds LocationAddress entries to rows showing street and address, with null shown as empty text,
 * and turns a row tap into the entry tapped.
 */
package com.belvevia.formaintenance.activity.common.map

import com.belvevia.formaintenance.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MapAddressPickerAdapter(data: MutableList<LocationAddress>) :
    BaseQuickAdapter<LocationAddress, BaseViewHolder>(R.layout.item_map_address_picker, data) {

    override fun convert(helper: BaseViewHolder, item: LocationAddress) {
        helper.setText(R.id.tvStreet, item.street ?: "")
        helper.setText(R.id.tvAddress, item.address ?: "")
    }

    fun setOnAddressItemClickListener(listener: OnAddressItemClickListener) {
        // data reads the adapter's current list at tap time, so after setNewData the tap gives the
        // entry from the new list.
        setOnItemClickListener { _, _, position -> listener.onClick(data[position]) }
    }
}
