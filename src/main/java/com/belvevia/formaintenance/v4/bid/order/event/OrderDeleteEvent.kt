package com.belvevia.formaintenance.v4.bid.order.event

import com.belvevia.formaintenance.v4.bid.order.IOrder

/**
 * 订单已在服务端删除
 */
class OrderDeleteEvent(val order: IOrder?)
