/*
 * Wraps a single EditText at least four lines high, with text starting at the top-left, so it can
 * be placed in layouts as a multi-line input.
 */
package com.belvevia.formaintenance.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout

/**
 * A several-line text input.
 */
class MultiEditInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val editText = EditText(context).apply {
        gravity = Gravity.TOP or Gravity.START
        minLines = 4
    }

    init {
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Returns the text untrimmed; callers such as ShopDescFragment trim it themselves.
     */
    fun getContentText(): String = editText.text.toString()

    fun setText(text: String?) = editText.setText(text)
}
