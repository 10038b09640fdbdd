/*
 * Defines the row contract for the order list, plus a variant whose IOrder properties all delegate
 * to a shared OrderListData. Reading or writing through that variant changes data itself.
 * Implementers supply only data, reSetState and the UI callbacks.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData

/**
 * 订单列表的一行
 */
interface IOrderListUI : IOrder {
    /**
     * Backing store for every property override in IGrabOrderListData.
     */
    var data: OrderListData
    fun titleIcon(): CharSequence?
    fun typeIcon(): Int?
    fun desc2Icon(): Int?
    fun desc2(): CharSequence
    fun desc3(): CharSequence
    fun imgDesc3(): String?
    fun actions(): List<IOrderAction>
}

/**
 * 订单的属性都取自列表数据 data
 */
interface IGrabOrderListData : IOrderListUI {
    fun reSetState()

    override var allowContact: String?
        get() = data.allowContact
        set(value) { data.allowContact = value }
    /**
     * serviceMode and serviceType both map to data.serviceType, so setting either one changes the
     * other.
     */
    override var serviceMode: String?
        get() = data.serviceType
        set(value) { data.serviceType = value }
    override var orderState: String?
        get() = data.orderState
        set(value) { data.orderState = value }
    /**
     * A null serviceModule reads as an empty string, which keeps the property non-null.
     */
    override var serviceModule: String
        get() = data.serviceModule ?: ""
        set(value) { data.serviceModule = value }
    override var orderNum: String?
        get() = data.orderNum
        set(value) { data.orderNum = value }
    override var cancelState: String?
        get() = data.cancelState
        set(value) { data.cancelState = value }
    override var tel: String?
        get() = data.tel
        set(value) { data.tel = value }
    override var price: String?
        get() = data.price
        set(value) { data.price = value }
    /**
     * Example: other.biddingState 3 reads as "3"; writing "3" stores 3, and writing null stores 0.
     * When other is null, reads return null and writes are ignored.
     */
    override var biddingState: String?
        get() = data.other?.biddingState?.toString()
        set(value) { data.other?.biddingState = value?.toInt() ?: 0 }
    override var biddingNumber: String?
        get() = data.biddingNumber
        set(value) { data.biddingNumber = value }
    /**
     * offerId and offerStateDescription store an empty string for null, because their backing
     * fields are non-null.
     */
    override var offerId: String?
        get() = data.other?.offerId
        set(value) { data.other?.offerId = value ?: "" }
    override var repairTrack: Boolean
        get() = data.repairTrack
        set(value) { data.repairTrack = value }
    override var offerState: String?
        get() = data.other?.offerState?.toString()
        set(value) { data.other?.offerState = value?.toInt() ?: 0 }
    override var offerStateDescription: String?
        get() = data.other?.offerStateDescription
        set(value) { data.other?.offerStateDescription = value ?: "" }
    override var serviceType: String?
        get() = data.serviceType
        set(value) { data.serviceType = value }
    override var gps: String?
        get() = data.gps
        set(value) { data.gps = value }
}
