/*
 * Renders project options from the list passed to the constructor, which becomes the adapter's
 * data. Each row shows the item name, in orange when the item's select flag is set, and shows the
 * icon only for entries that isAddBtn reports as the add button.
 */
package com.belvevia.formaintenance.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceProjectBean
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.isAddBtn
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DiscountServiceProjectAdapter(projectList: MutableList<DiscountServiceProjectBean>) : BaseQuickAdapter<DiscountServiceProjectBean, BaseViewHolder>(R.layout.qd_item_discount_service_project,projectList) {

    override fun convert(helper: BaseViewHolder, item: DiscountServiceProjectBean) {
        val imgIcon = helper.getView<ImageView>(R.id.imgIcon)
        val tvName = helper.getView<TextView>(R.id.tvName)
        if(item.select){
            tvName.setTextColor(ContextCompat.getColor(mContext,R.color.qd_companyOrange))
        }else{
            tvName.setTextColor(ContextCompat.getColor(mContext,R.color.qd_text_label))
        }
        tvName.text = item.name
        // Visibility is set in both branches because holders are recycled. Without this, an
        // add-button holder reused for a normal item would keep its icon visible.
        if(item.isAddBtn()){
            imgIcon.visibility = View.VISIBLE
        }else{
            imgIcon.visibility = View.GONE
        }
    }
}
