package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.module.common.repository.bean.BusinessOrderDto
import com.belvevia.formaintenance.module.common.repository.bean.MetalOrder
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountOrder
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder

/**
 *Description：
 * 核销时检查的工单详情
 */

data class GrabCheckOrderDetails(var serviceModule: String?,
                                 var biddingOrder: GrabOrderDetailDto?,
                                 var insuranceOrder: CarInsuranceGrabDetailDto?,
                                 @Deprecated(message = "") var oldMetalOrder: MetalOrder?,
                                 @Deprecated(message = "") var oldMaintainOrder: MaintainOrder?,
                                 @Deprecated(message = "") var oldCarWashOrder: BusinessOrderDto?,
                                 var checkCode: String?,
                                 var maintainOrder: MaintainOrderDto,
                                 var carWashOrder: CarWashOrderDto,
                                 var metalOrder: SpraypaintOrderDto,
                                 var discountOrder: DiscountOrder
)
