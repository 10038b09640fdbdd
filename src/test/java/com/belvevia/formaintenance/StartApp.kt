package com.belvevia.formaintenance

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belvevia.formaintenance.activity.LaunchActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app as start.sh runs it (not part of `mvn test`): App from the manifest, LaunchActivity, then
 * the first screen it opens, whose texts are printed.
 */
class StartApp : AppTest() {

    @Test
    fun start() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // The first screen depends on stored session state, so its class is read from the intent.
        val intent = shadowOf(launch).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        println("== ${type.simpleName}")
        print(screen.window.decorView)
    }

    private fun print(view: View) {
        // A hidden view's whole subtree is skipped.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            // Empty fields print their hint instead, so blank inputs still show what they are for.
            val text = if (view.text.isNullOrEmpty()) view.hint else view.text
            if (!text.isNullOrEmpty()) println(text)
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) }
    }
}
