/*
 * Hands a live fragment to a new activity without putting the fragment in the intent. start keeps
 * it in a static map under the next counter key and sends only the key. onCreate removes it by
 * that key and loads it as the root fragment of the content view. The map exists only in this
 * process, so a missing or already used key, or the default -1, makes the activity finish at once.
 */
package com.jallalor.arch.framework.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import com.jallalor.arch.common.configurator.JBT
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivity

/**
 * A plain white activity whose only content is the fragment handed to [start].
 */
class WhiteContainerActivity : SupportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        if (savedInstanceState == null) {
            val fragment = pending.remove(intent.getIntExtra(EXTRA_FRAGMENT, -1))
            // The fragment must implement ISupportFragment, or this cast throws.
            if (fragment == null) finish() else loadRootFragment(android.R.id.content, fragment as ISupportFragment)
        }
    }

    companion object {
        private const val EXTRA_FRAGMENT = "fragment"
        private val pending = HashMap<Int, Fragment>()
        private var nextKey = 0

        @JvmStatic
        fun start(fragment: Fragment) {
            val key = nextKey++
            pending[key] = fragment
            val context = JBT.getApplicationContext()
            // FLAG_ACTIVITY_NEW_TASK is required because the start uses the application context,
            // not an activity.
            context.startActivity(Intent(context, WhiteContainerActivity::class.java)
                    .putExtra(EXTRA_FRAGMENT, key)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
