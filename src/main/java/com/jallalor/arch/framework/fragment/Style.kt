/*
 * Keeps a theme resource in a fragment's arguments under ARG_STYLE. style { setStyle(...) } writes
 * it and creates the bundle when it is missing. styleRes reads it back, giving 0 when there are no
 * arguments or no style was stored.
 */
package com.jallalor.arch.framework.fragment

import android.os.Bundle
import android.support.annotation.StyleRes
import android.support.v4.app.Fragment

internal const val ARG_STYLE = "fragment_style"

class FragmentStyle(private val fragment: Fragment) {
    /**
     * Kept in the arguments; BaseFragmentV4 inflates its layout with this theme.
     */
    fun setStyle(@StyleRes style: Int) {
        val args = fragment.arguments ?: Bundle().also { fragment.arguments = it }
        args.putInt(ARG_STYLE, style)
    }
}

fun Fragment.style(block: FragmentStyle.() -> Unit) = FragmentStyle(this).block()

@StyleRes
fun Fragment.styleRes(): Int = arguments?.getInt(ARG_STYLE) ?: 0
