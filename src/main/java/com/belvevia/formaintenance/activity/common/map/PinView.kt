/*
 * startPinAnimation and stopPinAnimation drive one looping animator that moves the view between
 * its rest position and 20 pixels up.
 */
package com.belvevia.formaintenance.activity.common.map

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.ImageView

/**
 * The pin over the map centre; it bounces while the map moves.
 */
class PinView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    /**
     * REVERSE with INFINITE goes up then down, 300 ms each way, until cancelled.
     */
    private val animator = ObjectAnimator.ofFloat(this, "translationY", 0f, -20f).apply {
        duration = 300
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }

    fun setEndPinImg(@DrawableRes resId: Int) {
        setImageResource(resId)
    }

    fun startPinAnimation() {
        // The isStarted check keeps repeated calls during a drag from restarting the bounce.
        if (!animator.isStarted) animator.start()
    }

    fun stopPinAnimation() {
        animator.cancel()
        // cancel can leave the pin mid-bounce, so the offset is set back to rest.
        translationY = 0f
    }
}
