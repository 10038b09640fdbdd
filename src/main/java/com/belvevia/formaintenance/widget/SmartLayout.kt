/*
 * Switches between the children inflated from XML and a progress bar or a centred message text
 * drawn in their place. After inflation it records the original children, adds its own two views
 * and starts in the normal state. Every public method routes through show(), so loading and a
 * message are never displayed together.
 */
package com.belvevia.formaintenance.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Shows either its content (the children from the layout) or one of the loading, empty and error
 * states in their place.
 */
class SmartLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val content = ArrayList<View>()
    private val loadingView = ProgressBar(context)
    private val stateView = TextView(context).apply { gravity = Gravity.CENTER }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children are recorded before the own views are added, so content never includes them;
        // children added later in code are not hidden by the states.
        for (i in 0 until childCount) content.add(getChildAt(i))
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(stateView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        showNormal()
    }

    private fun show(loading: Boolean, state: String?) {
        // Content is visible only when there is neither loading nor a message; a null state also
        // clears the message text.
        content.forEach { it.visibility = if (loading || state != null) View.GONE else View.VISIBLE }
        loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        stateView.visibility = if (state != null) View.VISIBLE else View.GONE
        stateView.text = state
    }

    fun showLoadingView() = show(true, null)

    fun showNormal() = show(false, null)

    fun showErrorView() = show(false, "加载失败")

    fun showEmptyView() = show(false, "暂无数据")

    fun showEmptyView(text: String) = show(false, text)
}
