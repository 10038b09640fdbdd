/*
 * Lists validity-period options, showing each raw string through discountServiceIndateDesc. Only
 * the row at selectPosition is coloured orange, and all other rows use the label colour.
 */
package com.belvevia.formaintenance.adapter

import android.support.v4.content.ContextCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.discountServiceIndateDesc
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DiscountServiceIndateAdapter(data: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.qd_item_kilometer, data) {
    /**
     * Starts at the first row. It is read only in convert, so callers that change it must refresh
     * the rows before the new colour shows.
     */
    var selectPosition = 0


    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tvItem, discountServiceIndateDesc(item))
        if (helper.adapterPosition == selectPosition) {
            helper.setTextColor(R.id.tvItem, ContextCompat.getColor(mContext, R.color.qd_companyOrange))
        } else {
            helper.setTextColor(R.id.tvItem, ContextCompat.getColor(mContext, R.color.qd_text_label))
        }
    }
}
