package com.belvevia.formaintenance.v4.base.repository.service.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 折扣业务::获取列表
 */
data class DiscountServiceListResp(
    var data: List<DiscountServiceBean>?
) : BaseV4Resp()
