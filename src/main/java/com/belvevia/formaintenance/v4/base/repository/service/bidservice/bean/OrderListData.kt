/*
 * Models one row of the order list as mutable fields that the order wrappers read and write in
 * place. Bidding details live in the nullable other block, whose own fields are all non-null.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * 订单列表的一条订单
 */
data class OrderListData(
    var title: String?,
    var type: Int,
    var price: String?,
    var orderNum: String?,
    var createTime: Long,
    var orderState: String?,
    var refundState: String?,
    var serviceType: String?,
    var cancelState: String?,
    var serviceModule: String?,
    var vehicle: OrderVehicleDto?,
    var biddingNumber: String?,
    var other: OrderListOtherData?,
    var gps: String?,
    var tel: String?,
    var allowContact: String?,
    var repairTrack: Boolean
)

/**
 * IGrabOrderListData exposes these Int state fields as strings.
 */
data class OrderListOtherData(
    var biddingState: Int,
    var offerId: String,
    var offerStateDescription: String,
    var offerState: Int,
    var offerPrice: String
)

data class OrderVehicleDto(var vehicleName: String?, var plateNum: String?, var image: String?)
