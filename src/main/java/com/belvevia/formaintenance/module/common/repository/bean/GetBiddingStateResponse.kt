package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 竞价单状态，data 为状态码
 */
class GetBiddingStateResponse(var data: String?) : BaseV4Resp()

/**
 * 1：竞价中，其余为已结束
 */
fun GetBiddingStateResponse.isBidOrderAvalidae(): Boolean = data == "1"
