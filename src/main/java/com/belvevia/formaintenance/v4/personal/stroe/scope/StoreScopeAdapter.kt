/*
 * Shows a checkable list of StoreScopeData rows, each with its name and a checkbox, and keeps
 * every row's choice in the data object's checked field as 1 or 0, so the choice outlives view
 * recycling. Two paths write that field: a row tap goes through toggleChecked, which flips it and
 * has the row rebound, and ticking the checkbox itself writes it from the listener set in setData.
 */
package com.belvevia.formaintenance.v4.personal.stroe.scope

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.StoreScopeData
import com.belvevia.formaintenance.module.common.repository.bean.isChecked
import com.jallalor.easyrecyclerview.adapter.BaseViewHolder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

class StoreScopeAdapter(context: Context) : RecyclerArrayAdapter<StoreScopeData>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<StoreScopeData> {
        return ViewHolder(parent)
    }

    /**
     * Flips the flag of the row at position in the adapter's full data and rebinds that row, so
     * the checkbox follows the new value; position must be inside that data or the indexing
     * throws.
     */
    fun toggleChecked(position: Int) {
        val data = getAllData()[position]
        // A row isChecked() reports as checked becomes 0; any other value becomes 1.
        data.checked = if (data.isChecked()) 0 else 1
        notifyItemChanged(position)
    }

    inner class ViewHolder(parent: ViewGroup?) : BaseViewHolder<StoreScopeData>(parent, R.layout.mine_recycle_item_store_scope) {
        override fun setData(data: StoreScopeData) {
            super.setData(data)
            itemView.findViewById<TextView>(R.id.tvName).text = data.name
            // The listener of the row a recycled view showed before is dropped first, so applying
            // the stored flag writes into neither that row's data nor this one's.
            itemView.findViewById<CheckBox>(R.id.cbItem).setOnCheckedChangeListener(null)
            itemView.findViewById<CheckBox>(R.id.cbItem).isChecked = data.isChecked()
            // Ticks made on the checkbox go straight into the bound row's data, where save() later
            // reads them.
            itemView.findViewById<CheckBox>(R.id.cbItem).setOnCheckedChangeListener { _, isChecked ->
                data.checked = if (isChecked) 1 else 0
            }
        }
    }
}
