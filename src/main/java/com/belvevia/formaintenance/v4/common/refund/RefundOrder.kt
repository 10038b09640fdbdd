/*
 * Holds one refund request as nullable string fields, plus a response type that wraps a list of
 * them with BaseV4Resp's status.
 */
package com.belvevia.formaintenance.v4.common.refund

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 退款申请，refundState：1 待处理，2 已退款
 */
data class RefundOrder(
    var orderNum: String?,
    var title: String?,
    var price: String?,
    var refundState: String?,
    var refundReason: String?
)

data class RefundListResp(var data: List<RefundOrder>?) : BaseV4Resp()
