/*
 * Tracking detail response; data is null until set, so check it first.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.ordertract

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

/**
 * 修车跟踪详情
 */
class OrderTractDetailsRes : BaseV4Resp() {
    var data: OrderTractDetailBean? = null
}
