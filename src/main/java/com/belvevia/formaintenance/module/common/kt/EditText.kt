/*
 * Two EditText helpers that both trim surrounding whitespace: one reads the current text, one
 * reports the text after each edit.
 */
package com.belvevia.formaintenance.module.common.kt

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.getValue(): String = text.toString().trim()

/**
 * Runs [block] with the trimmed text after every change.
 */
fun EditText.setOnTextChangeListener(block: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // afterTextChanged also fires for setText calls, so block sees changes made in code too.
        override fun afterTextChanged(s: Editable?) = block(s.toString().trim())
    })
}
