package com.jallalor.arch.common.extension

import android.text.InputFilter
import android.widget.EditText
import java.math.BigDecimal

/**
 * Refuses any edit that would leave text other than an amount of at most [scale] decimals in
 * [min]..[max], and says the allowed range. An amount below [min] is still allowed while more
 * decimals can follow it. Deleting is always allowed.
 */
fun EditText.filterPrice(min: BigDecimal, max: BigDecimal, scale: Int) {
    val hint = FilterPriceHintToast(this, min, scale, max)
    // With scale 2 this accepts "0", "12", "12." and "12.34", but not "012" or "1.234".
    val pattern = Regex(if (scale > 0) "(0|[1-9]\\d*)(\\.\\d{0,$scale})?" else "0|[1-9]\\d*")
    val filter = InputFilter { source, start, end, dest, dstart, dend ->
        if (start == end) return@InputFilter null
        val text = dest.substring(0, dstart) + source.substring(start, end) + dest.substring(dend)
        val decimals = text.substringAfter('.', "").length
        // A trailing dot is dropped before parsing, so "12." is read as 12.
        val accepted = pattern.matches(text) && BigDecimal(text.trimEnd('.')).let {
            it <= max && (it >= min || decimals < scale)
        }
        if (accepted) {
            null
        } else {
            hint()
            ""
        }
    }
    // Appends, so any filters already set stay in force.
    filters = filters + filter
}
