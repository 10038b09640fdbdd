package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 保养工单
 */
data class MaintainOrderDto(
    var vehicleInfo: VehicleInfo?,
    var title: String?,
    var price: String?,
    var orderNum: String?,
    var createTime: Long,
    var tel: String?,
    var orderState: String?,
    var refundState: String?,
    var serviceType: String?,
    var cancelState: String?,
    var serviceModule: String?,
    var allowContact: String?,
    var payMode: String?,
    var repairTrack: Boolean
)
