package com.belvevia.formaintenance.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A TextView without the extra font padding above and below the text.
 */
class NoPaddingTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    init {
        // Drops the font's extra spacing above and below, so the text sits on the view's bounds.
        includeFontPadding = false
    }
}
