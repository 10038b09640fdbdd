/*
 * A SmartRefreshLayout with the two standard view constructors, adding no behaviour of its own.
 */
package com.belvevia.formaintenance.widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class JbtRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SmartRefreshLayout(context, attrs)
