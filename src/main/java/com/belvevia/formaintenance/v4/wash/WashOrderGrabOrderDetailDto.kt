/*
 * Gives a car-wash order detail the same actions as the order list. It copies the wash order's
 * fields into an OrderListData and asks CommonGrabOrder for its actions.
 */
package com.belvevia.formaintenance.v4.wash

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarWashOrderDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListData
import com.belvevia.formaintenance.v4.bid.order.CommonGrabOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderAction

/**
 * 洗车订单详情的操作，与订单列表中的洗车订单一致
 */
class WashOrderGrabOrderDetailDto(val data: CarWashOrderDto) {

    fun actions(): List<IOrderAction> = CommonGrabOrder(
        OrderListData(data.title, 0, data.price, data.orderNum, data.createTime, data.orderState,
            "" + data.refundState, "" + data.serviceType, "" + data.cancelState, data.serviceModule,
            null, null, null, data.gps, data.tel, data.allowContact, data.repairTrack)
    ).actions()
}
