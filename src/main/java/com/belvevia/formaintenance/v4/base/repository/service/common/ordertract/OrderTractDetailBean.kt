package com.belvevia.formaintenance.v4.base.repository.service.common.ordertract

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.VehicleInfo

/**
 * Only payMode 1 counts as paid; any other value, null included, is shown as offline payment. A
 * null getCarTime means no pick-up time chosen yet.
 */
data class OrderTractDetailBean(
    var orderNum: String?, //订单编号
    var title: String?, // 订单标题
    var price: String?, // 订单价格
    var payMode: Int?, // 支付方式，1：已支付，其它线下
    var factoryTime: Long, // 进厂时间
    var getCarTime: Long?, // 取车时间
    var orderTime: Long, // 下单时间
    var vehicleInfo: VehicleInfo?, // 车辆信息
    var businessId: Int?, // 商家id
    var serviceModule: String?, // 服务模块
    var currentTime: Long, // 当前时间
    var records: List<TractRecordBean>?, // 记录列表

    )
