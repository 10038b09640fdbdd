/*
 * Binds each KilometerBean as its number followed by its unit, e.g. 5000 and km give 5000km,
 * coloured by its select flag when the row is bound.
 */
package com.belvevia.formaintenance.adapter

import android.support.v4.content.ContextCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.maintain.KilometerBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Lists kilometre or interval options; selected ones are shown in orange.
 */
class KilometerAdapter(data: List<KilometerBean>) :
    BaseQuickAdapter<KilometerBean, BaseViewHolder>(R.layout.qd_item_kilometer, data) {

    override fun convert(helper: BaseViewHolder, item: KilometerBean) {
        helper.setText(R.id.tvItem, "${item.kilometer}${item.unit}")
        helper.setTextColor(R.id.tvItem, ContextCompat.getColor(mContext, if (item.select) R.color.qd_companyOrange else R.color.qd_text_label))
    }
}
