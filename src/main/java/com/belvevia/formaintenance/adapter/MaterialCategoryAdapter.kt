/*
 * Reuses the kilometre item layout and its tvItem view for category names. The colour follows each
 * item's select flag at bind time, so a changed flag shows only once the rows are bound again.
 */
package com.belvevia.formaintenance.adapter

import android.support.v4.content.ContextCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProductCategory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Lists product categories by name; the selected one is shown in orange.
 */
class MaterialCategoryAdapter(data: List<ShopProductCategory>) :
    BaseQuickAdapter<ShopProductCategory, BaseViewHolder>(R.layout.qd_item_kilometer, data) {

    override fun convert(helper: BaseViewHolder, item: ShopProductCategory) {
        helper.setText(R.id.tvItem, item.name)
        helper.setTextColor(R.id.tvItem, ContextCompat.getColor(mContext, if (item.select) R.color.qd_companyOrange else R.color.qd_text_label))
    }
}
