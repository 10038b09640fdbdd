/*
 * Shows a list of image strings as fixed-height, centre-cropped tiles and reports taps by
 * position. Images are appended with addAll and loaded into each tile when it binds.
 */
package com.belvevia.formaintenance.v4.repair.bidingdetails

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.image.ImageLoader

/**
 * 图片网格，点击回调图片的位置
 */
class RepairImageAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable; changes made without addAll need a manual notify to appear.
     */
    val allData = ArrayList<String>()
    private var onItemClick: ((Int) -> Unit)? = null

    fun setOnItemClickListener(l: (position: Int) -> Unit) {
        onItemClick = l
    }

    fun addAll(images: Collection<String>) {
        // Appends to the current images rather than replacing them, then redraws the whole list.
        allData.addAll(images)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val imageView = ImageView(context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (80 * context.resources.displayMetrics.density).toInt()
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return object : RecyclerView.ViewHolder(imageView) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        ImageLoader.build()
            .load(allData[position])
            .context(context)
            .placeholder(R.drawable.img_ad_banner_def)
            .error(R.drawable.img_ad_banner_def)
            .into(holder.itemView as ImageView)
        // Reads the position at tap time, so it stays correct after moves; RecyclerView gives
        // NO_POSITION (-1) for an item being removed.
        holder.itemView.setOnClickListener { onItemClick?.invoke(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = allData.size
}
