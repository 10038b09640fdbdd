package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountOrder

/**
 *Description：工单详情信息
 */

data class OrderGrabDetailInfoDto(
        var serviceModule:String,
        var biddingOrder: GrabOrderDetailDto,//代办维修工单
        var insuranceOrder: CarInsuranceGrabDetailDto,//保险工单
        var maintainOrder:MaintainOrderDto,//保养工单
        var carWashOrder: CarWashOrderDto,//洗车工单
        var metalOrder: SpraypaintOrderDto,//修补漆工单
        var discountOrder: DiscountOrder//折扣工单
)
