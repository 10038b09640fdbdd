package com.belvevia.formaintenance.activity.wash

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 洗车价格：车型编码（1 轿车，2 SUV，3 MPV）对应价格
 */
data class WashPriceResp(var data: Map<String, String>?) : BaseV4Resp()
