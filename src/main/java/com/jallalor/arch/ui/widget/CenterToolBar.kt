/*
 * Adds a centred, single-line, black 17sp TextView to the Toolbar and routes setTitle and getTitle
 * to it, so titles set by text land in that view rather than the toolbar's built-in title. The
 * appcompat back arrow is set only when no navigation icon was already given.
 */
package com.jallalor.arch.ui.widget

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

/**
 * A toolbar whose title sits in the middle, with a back arrow as its navigation button.
 */
class CenterToolBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {

    private val titleView = TextView(context).apply {
        setTextColor(Color.BLACK)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        setSingleLine()
    }

    init {
        // Gravity.CENTER in Toolbar.LayoutParams centres the view across the whole bar, not beside
        // the navigation button.
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        if (navigationIcon == null) {
            setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material)
        }
    }

    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    override fun getTitle(): CharSequence? = titleView.text
}
