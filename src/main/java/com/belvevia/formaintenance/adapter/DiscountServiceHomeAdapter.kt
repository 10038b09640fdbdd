/*
 * Binds each discount service row with its name, creation time, struck-through original price,
 * price and one inflated label per vehicle. Clicks are not handled here. They are forwarded to the
 * nullable callback properties, which the owning screen assigns, and an unset callback makes the
 * click a no-op. The two action buttons change meaning with the item's isSateUp state: listed
 * items offer take-down and edit, and other items offer delete and put-up.
 */
package com.belvevia.formaintenance.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.DimenUtils
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceBean
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.getVehicleList
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.isSateUp
import com.belvevia.formaintenance.widget.NoPaddingTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener

class DiscountServiceHomeAdapter() :
    BaseQuickAdapter<DiscountServiceBean, BaseViewHolder>(R.layout.qd_item_discount_service_home) {

    /**
     * Called with the bound item when the whole row is tapped.
     */
    var detailScheme : ((DiscountServiceBean)->Unit) ? =null

    /**
     * 上架
     */
    var upperShelf : ((DiscountServiceBean)->Unit) ? =null

    /**
     * 下架
     */
    var lowerShelf :((DiscountServiceBean)->Unit) ? = null

    /**
     * 删除
     */
    var deleteScheme : ((DiscountServiceBean)->Unit) ? =null

    /**
     * 编辑
     */
    var editScheme :((DiscountServiceBean)->Unit) ? = null


    @SuppressLint("SetTextI18n","InflateParams")
    override fun convert(helper: BaseViewHolder, item: DiscountServiceBean) {
        val tvName = helper.getView<TextView>(R.id.tvName)
        val layoutItem = helper.getView<LinearLayout>(R.id.layoutItem)
        val layoutVehicle = helper.getView<LinearLayout>(R.id.layoutVehicle)
        val tvTime = helper.getView<TextView>(R.id.tvTime)
        val tvOriginalPrice = helper.getView<TextView>(R.id.tvOriginalPrice)
        val tvPrice = helper.getView<TextView>(R.id.tvPrice)
        val tvUnUse = helper.getView<TextView>(R.id.tvUnUse)
        val tvEdit = helper.getView<TextView>(R.id.tvEdit)
        tvName.text = item.name
        tvTime.text = "创建时间：" + TimeUtils.longToTime(item.createTime, 30)
        tvOriginalPrice.text = "原价：¥" + item.originalPrice
        tvPrice.text = "¥" + item.price
        // Adds strike-through to the paint flags the view already has.
        tvOriginalPrice.paintFlags = tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // Holders are recycled, so labels left from the previously bound item must be cleared
        // before this item's are added, or they would accumulate.
        layoutVehicle.removeAllViews()
        // getVehicleList is called again on each iteration and for each label's text. An empty
        // list leaves the row with no labels.
        for (i in 0 until item.getVehicleList().size) {
            val view = (LayoutInflater.from(mContext)
                .inflate(
                    R.layout.item_discount_service_carlable,
                    layoutVehicle,
                    false
                ) as NoPaddingTextView).apply {
                text = item.getVehicleList()[i]
                val layoutParams = layoutParams as LinearLayout.LayoutParams
                // Only labels after the first get an 8dp left margin, so labels are spaced from
                // each other without an indent before the first. For example, three labels get
                // margins 0, 8dp and 8dp.
                if (i != 0) {
                    layoutParams.setMargins(DimenUtils.dip2px(mContext, 8f), 0, 0, 0)
                }
                setLayoutParams(layoutParams)
            }
            layoutVehicle.addView(view)
        }

        // Listeners are reassigned on each bind so that the captured item matches the current row
        // after recycling.
        layoutItem.setThrottleOnClickListener {
            detailScheme?.invoke(item)
        }
        // Both branches set the buttons' text and listeners, so a recycled holder never keeps the
        // other state's actions.
        if (item.isSateUp()){
            tvUnUse.text = "下架"
            tvEdit.text = "编辑"
            tvUnUse.setThrottleOnClickListener {
                lowerShelf?.invoke(item)
            }
            tvEdit.setThrottleOnClickListener {
                editScheme?.invoke(item)
            }
        }else{
            tvUnUse.text = "删除"
            tvEdit.text = "上架"
            tvUnUse.setThrottleOnClickListener {
                deleteScheme?.invoke(item)
            }
            tvEdit.setThrottleOnClickListener {
                upperShelf?.invoke(item)
            }
        }

    }
}
