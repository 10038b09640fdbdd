package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 店铺介绍：一个业务的介绍文字
 */
data class ShopDescResp(var data: String?) : BaseV4Resp()
