/*
 * Click handler for RefundHomeFragment that opens a confirmation dialog about returning the
 * payment to the vehicle owner. The dialog's confirming right button receives this action, and
 * through it the fragment.
 */
package com.belvevia.formaintenance.v4.common.refund

import android.view.View

import com.belvevia.formaintenance.dialog.CommonDialogHelper

internal class RefundConfirmClickAction constructor(private val fragment: RefundHomeFragment) :
    (View) -> Unit {

    override fun invoke(v: View) {
        CommonDialogHelper.builder()
            .withContext(fragment.activity)
            .withContentWords("同意后该订单的支付金额将退还至车主支付账户中，确定本次操作吗？")
            .withRightClickListener(RefundConfirmRightClickListener(this))
            .build()
            .showAuthDialog()
    }

}
