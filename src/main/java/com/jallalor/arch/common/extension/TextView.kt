/*
 * Gives the view's current text with leading and trailing whitespace removed.
 */
package com.jallalor.arch.common.extension

import android.widget.TextView

fun TextView.textTrim(): String = text.toString().trim()
