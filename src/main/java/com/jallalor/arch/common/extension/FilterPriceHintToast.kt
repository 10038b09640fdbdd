/*
 * Callable that toasts the allowed price range, with both bounds formatted to scale. It prefixes
 * "please enter" only when the EditText has no hint.
 */
package com.jallalor.arch.common.extension

import android.widget.EditText
import java.math.BigDecimal

internal class FilterPriceHintToast(
        private val editText: EditText,
        private val min: BigDecimal,
        private val scale: Int,
        private val max: BigDecimal
) : () -> Unit {
    override fun invoke() {
        if (editText.hint.isNullOrEmpty()) {
            toast("请输入 ${min scale scale}~${max scale scale}")
        } else {
            toast("${min scale scale}~${max scale scale}")
        }
    }
}
