/*
 * Lets actions and screens handle any business's order through one set of string-typed properties
 * and navigation callbacks. Each callback takes the page to act in.
 */
package com.belvevia.formaintenance.v4.bid.order

/**
 * 各业务订单的统一接口
 */
interface IOrder {
    /**
     * CommonGrabOrder compares allowContact with AllowContact.YES to decide whether the contact
     * button appears.
     */
    var allowContact: String?
    var serviceMode: String?
    var orderState: String?
    var serviceModule: String
    var orderNum: String?
    var cancelState: String?
    var tel: String?
    var price: String?
    var biddingState: String?
    var biddingNumber: String?
    var offerId: String?
    var repairTrack: Boolean
    var offerState: String?
    var offerStateDescription: String?
    var serviceType: String?
    var gps: String?

    fun orderDetails(context: IOrderOperationContext)
    fun biddingDetails(context: IOrderOperationContext)
    fun grab(context: IOrderOperationContext)
    fun quote(context: IOrderOperationContext)
    fun offerDetails(context: IOrderOperationContext)
    fun reQuote(context: IOrderOperationContext)

    /**
     * 上门服务(1)、上门取车(2)：商家需要去车主所在位置
     */
    fun inDoorService(): Boolean = serviceMode == "1" || serviceMode == "2"
}
