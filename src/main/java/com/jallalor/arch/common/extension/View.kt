package com.jallalor.arch.common.extension

import android.os.SystemClock
import android.view.View

private const val THROTTLE_MILLIS = 500L

/**
 * Clicks within 500 ms of the last accepted one are dropped.
 */
fun View.setThrottleOnClickListener(l: (View) -> Unit) {
    // Starts one interval in the past, so the very first click always passes.
    var last = -THROTTLE_MILLIS
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= THROTTLE_MILLIS) {
            last = now
            l(it)
        }
    }
}
