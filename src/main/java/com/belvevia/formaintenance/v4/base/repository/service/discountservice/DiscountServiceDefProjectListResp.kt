package com.belvevia.formaintenance.v4.base.repository.service.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 折扣业务::获取默认的项目列表
 */
data class DiscountServiceDefProjectListResp(
    var data: List<DiscountServiceProjectBean>?
) : BaseV4Resp()
