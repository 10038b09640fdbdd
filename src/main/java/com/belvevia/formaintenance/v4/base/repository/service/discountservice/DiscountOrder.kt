package com.belvevia.formaintenance.v4.base.repository.service.discountservice

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.VehicleInfo

/**
 * Amounts are kept as strings, so they must be parsed before any arithmetic. Time left to pay can
 * be taken as expireTime minus currentTime, with both values from the same record: 1000 and 400
 * leave 600. Since all fields are var, changing one changes equals and hashCode.
 */
data class DiscountOrder(
    var orderNum:String,        // 订单编号
    var title:String,           // 服务标题
    var price:String,           // 订单金额
    var toDoor:String?,         // 服务类型
    var freight:String?,        // 运费
    var serviceCharge:String?,  // 服务费
    var serviceChargeExplain:String?, // 服务费说明
    var returnMoney:String?,    //返现
    var serviceType:Int?,
    var payMode:String?,        // 支付方式
    var invoiceType:Int?,       // 发票类型
    var createTime:Long,        // 创建时间
    var orderState:Int,         // 订单状态
    var cancelState:Int?,       //取消状态
    var refundState:Int?,       //退款状态
    var refundTime:Long?,       //退款时间
    var reason:String?,         //拒绝原因
    var serviceModule:Int,      //服务模式
    var arriveTime:String,        //上门时间
    var currentTime:Long,       //当前系统时间
    var expireTime:Long,        //待付款订单的过期时间
    var originalPrice:String?,  //原价
    var vehicleInfo: VehicleInfo?, //车辆信息
    var itemList:List<DiscountProject>, //优惠服务项目信息
    var allowContact:Int?,     // 是否允许对方联系我
    var tel:String?,             // 联系电话
    var biddingNumber:String?  // 竞价编号
)
