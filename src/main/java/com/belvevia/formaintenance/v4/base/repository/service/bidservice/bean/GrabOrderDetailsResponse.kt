package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 工单详情
 */
data class GrabOrderDetailsResponse(var data: OrderGrabDetailInfoDto) : BaseV4Resp()

/**
 * 结算码查到的工单
 */
data class GrabCheckOrderDetailsResponse(var data: GrabCheckOrderDetails?) : BaseV4Resp()

/**
 * 订单列表
 */
data class OrderListResponse(var data: List<OrderListData>?) : BaseV4Resp()

/**
 * 车主评价内容
 */
data class OrderEvaluationResp(var data: String?) : BaseV4Resp()
