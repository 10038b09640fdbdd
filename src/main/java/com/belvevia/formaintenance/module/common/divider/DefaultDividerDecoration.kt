/*
 * A BaseDecoration using the page background colour and the divider_05dp size; a null context
 * throws at the !! check.
 */
package com.belvevia.formaintenance.module.common.divider

import android.content.Context
import android.support.v4.content.ContextCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.view.divider.BaseDecoration

class DefaultDividerDecoration(context: Context?) : BaseDecoration(
        ContextCompat.getColor(context!!, R.color.qd_page_bg),
        context.resources.getDimensionPixelSize(R.dimen.divider_05dp))
