/*
 * Property form of getValue: the field's text with surrounding whitespace trimmed.
 */
package com.belvevia.formaintenance.module.common.kt

import android.widget.EditText

val EditText.value: String
    get() = text.toString().trim()
