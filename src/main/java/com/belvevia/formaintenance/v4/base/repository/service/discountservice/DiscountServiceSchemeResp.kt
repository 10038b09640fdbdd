/*
 * Extends BaseV4Resp to carry one DiscountServiceBean as its data payload.
 */
package com.belvevia.formaintenance.v4.base.repository.service.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp

data class DiscountServiceSchemeResp(var data: DiscountServiceBean) : BaseV4Resp()
