package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 洗车工单
 */
data class CarWashOrderDto(
    var vehicleInfo: VehicleInfo?,
    var title: String?,
    var price: String?,
    var orderNum: String?,
    var createTime: Long,
    var tel: String?,
    var orderState: String?,
    var refundState: Int,
    var serviceType: Int,
    var cancelState: Int,
    var serviceModule: String?,
    var allowContact: String?,
    var payMode: String?,
    var repairTrack: Boolean,
    var expireTime: Long,
    var currentTime: Long,
    var arriveTime: String?,
    var itemList: List<WashCard>,
    var invoiceType: Int?,
    var gps: String?
)

/**
 * 洗车卡项目
 */
data class WashCard(var name: String?, var originalPrice: String?, var price: String?)
