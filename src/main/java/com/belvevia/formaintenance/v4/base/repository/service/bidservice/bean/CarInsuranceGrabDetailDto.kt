package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 车险工单详情
 */
data class CarInsuranceGrabDetailDto(
    var vehicleInfo: VehicleInfo?,
    var title: String?,
    var price: String?,
    var orderNum: String?,
    var createTime: Long,
    var orderState: String?,
    var cancelState: String?,
    var insuranceCompany: String?
)
