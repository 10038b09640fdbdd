/*
 * Binds each tract record of an order to one timeline row of a RecyclerView list. A record for
 * which isAddRecord() is false is shown as the vehicle's arrival, with the adapter's vehicle text
 * and the record's service items. An added record is shown as a merchant message with a delete
 * icon and a three-column image grid. The owning screen sets vehicle and serviceMode before
 * binding and supplies the two callbacks; delete and image taps are passed out with the record or
 * image list and a position, and the adapter changes no data itself.
 */
package com.belvevia.formaintenance.adapter

import android.annotation.SuppressLint
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.TractRecordBean
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.getRecordTittle
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.isAddRecord
import com.belvevia.formaintenance.v4.repair.bidingdetails.RepairImageAdapter
import com.belvevia.formaintenance.widget.NoPaddingTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration
import com.lzy.imagepicker.bean.ImageItem

/**
 * Each row uses qd_item_order_tract_home; convert runs on every bind, including rebinds of
 * recycled holders, so each view it touches is set again on every call.
 */
class OrderTractHomeAdapter : BaseQuickAdapter<TractRecordBean, BaseViewHolder>(
    R.layout.qd_item_order_tract_home
) {

    /**
     * Shown as the content of non-added records; it is read at bind time, so a change shows only
     * after the rows are rebound.
     */
    var vehicle: String? = null
    var serviceMode: String? = null
    /**
     * Receives the record and the holder's adapter position when the delete icon is tapped.
     */
    var onDeleteRecordClick: ((bean: TractRecordBean, position: Int) -> Unit)? = null
    /** 图片点击监听  */
    var imagePicker: ((images: List<ImageItem>, position: Int) -> Unit)? = null

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun convert(helper: BaseViewHolder, item: TractRecordBean) {
        val tvDate = helper.getView<TextView>(R.id.tvDate)!!
        val imgDelete = helper.getView<ImageView>(R.id.imgDelete)!!
        val tvTitle = helper.getView<NoPaddingTextView>(R.id.tvNickName)!!
        val tvContent = helper.getView<TextView>(R.id.tvContent)!!
        val rvImages = helper.getView<RecyclerView>(R.id.rvImages)!!
        val layoutProjects = helper.getView<LinearLayout>(R.id.layoutProjects)!!
        val tvServiceMode = helper.getView<NoPaddingTextView>(R.id.tvServiceMode)!!
        val layoutItems = helper.getView<LinearLayout>(R.id.layoutprojectItems)!!
        // Puts the text before the first space on line one and the next part on line two, e.g. "A
        // B" becomes "A\nB"; if the formatted time has no space, get(1) throws.
        tvDate.text = TimeUtils
            .longToTime(item.createTime, 20).split(" ")
            .run {
                "${get(0)}\n${get(1)}"
            }
        // INVISIBLE keeps the icon's space, so titles line up across rows with and without a
        // delete icon.
        imgDelete.visibility = if (item.isAddRecord()) View.VISIBLE else View.INVISIBLE
        tvTitle.text = item.getRecordTittle()
        tvContent.text = item.content
        // adapterPosition is read when the tap happens, not at bind time, so it follows later
        // inserts and removals; it is -1 while the holder is being removed.
        imgDelete.setOnClickListener { onDeleteRecordClick?.invoke(item, helper.adapterPosition) }
        // The title and content set above are replaced in both branches below.
        if (!(item.isAddRecord())) {
            tvTitle.text = "车辆进厂"
            tvContent.text = vehicle
            layoutProjects.visibility = View.VISIBLE
            rvImages.visibility = View.GONE
            layoutItems.removeAllViews()
            item.serviceItem?.let { projects ->
                for (i in 0 until projects.size) {
                    val layout = LayoutInflater.from(mContext).inflate(
                        R.layout.qd_item_single_text,
                        null
                    )
                    val tvProjectName = layout.findViewById<TextView>(R.id.tvProjectName)!!
                    if (projects.size > 1) {
                        tvProjectName.text = "$i、${projects[i]}"
                    } else {
                        tvProjectName.text = projects[i]
                    }
                    layoutItems.addView(layout)
                }
            }
        } else {
            tvTitle.text = "商家留言："
            layoutProjects.visibility = View.GONE
            // A record without images hides the grid, which a recycled holder may still show with
            // the images of the record it showed before.
            rvImages.visibility = if (item.images == null) View.GONE else View.VISIBLE
            item.images?.let { images ->
                val imageAdapter = RepairImageAdapter(mContext!!)
                val gridLayoutManager = GridLayoutManager(mContext, 3)
                val dividerGridDecoration =
                    DividerGridDecoration(
                        getColor(R.color.qd_bg_white),
                        getDimensionPixelSize(R.dimen.x10),
                        getDimensionPixelSize(R.dimen.x10)
                    )
                dividerGridDecoration.setPaddingEdgeSide(false)
                dividerGridDecoration.setDrawLastItem(false)
                // Recycled holders keep the divider of their first bind; a second one would widen
                // the spacing on every rebind.
                if (rvImages.itemDecorationCount == 0) rvImages.addItemDecoration(dividerGridDecoration)
                rvImages.layoutManager = gridLayoutManager
                rvImages.adapter = imageAdapter
                // position is the tapped index in the grid; the whole list is rebuilt from allData
                // paths so the receiver gets every image of this record, not just the tapped one.
                imageAdapter.setOnItemClickListener { position ->
                    val listAll = ArrayList<ImageItem>()
                    imageAdapter.allData.forEach { path ->
                        listAll.add(ImageItem().apply { this.path = path })
                    }
                    imagePicker?.invoke(listAll, position)
                }
                imageAdapter.addAll(images)
            }
        }
        // serviceMode is one value for the whole adapter, so every row shows the same module
        // label.
        tvServiceMode.text = "${ServiceModule.moduleName(serviceMode.toString())}项目："
        // Cleared before the rows are added so rows from an earlier bind of a recycled holder do
        // not pile up.
        layoutItems.removeAllViews()
        item.serviceItem?.forEach {
            val layout = LayoutInflater.from(mContext).inflate(
                R.layout.qd_item_single_text,
                null
            )
            val tvProjectName = layout.findViewById<TextView>(R.id.tvProjectName)!!
            tvProjectName.text = it
            layoutItems.addView(layout)
        }
    }

}
