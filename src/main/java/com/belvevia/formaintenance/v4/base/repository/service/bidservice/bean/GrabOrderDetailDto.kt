/*
 * Holds a repair order's detail as plain mutable fields. The vehicle sits one level down, under
 * biddingServiceInfo.vehicleInfo. Every text field may be null, while createTime and repairTrack
 * always carry values.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 维修工单详情
 */
data class GrabOrderDetailDto(
    var biddingServiceInfo: BiddingServiceInfo,
    var title: String?,
    var price: String?,
    var orderNum: String?,
    var createTime: Long,
    var orderState: String?,
    var refundState: String?,
    var serviceType: String?,
    var cancelState: String?,
    var serviceModule: String?,
    var biddingNumber: String?,
    var gps: String?,
    var tel: String?,
    var allowContact: String?,
    var repairTrack: Boolean,
    var payMode: String?
)

data class BiddingServiceInfo(var vehicleInfo: VehicleInfo?)

data class VehicleInfo(var vehicleName: String?, var plateNum: String?, var image: String?)
