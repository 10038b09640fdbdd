/*
 * Posts a REFUND_AGREE event carrying the given action when the dialog's right button is pressed.
 * RefundHomeFragment acts on the event only when that action is its own.
 */
package com.belvevia.formaintenance.v4.common.refund

import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import org.greenrobot.eventbus.EventBus

/**
 * 确认同意退款：交给创建该操作的退款页处理
 */
internal class RefundConfirmRightClickListener(private val action: RefundConfirmClickAction) :
    CommonDialogHelper.OnRightClickListener {

    override fun onRightClick() {
        EventBus.getDefault().post(EvenTag.build(RefundHomeFragment.REFUND_AGREE, action))
    }
}
