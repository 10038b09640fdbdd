/*
 * Both helpers read resources through the context stored by JBT.init, so they fail if called
 * before it.
 */
package com.jallalor.arch.common.extension

import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.v4.content.ContextCompat
import com.jallalor.arch.common.configurator.JBT

fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(JBT.getApplicationContext(), id)

fun getDimensionPixelSize(@DimenRes id: Int): Int = JBT.getApplicationContext().resources.getDimensionPixelSize(id)
