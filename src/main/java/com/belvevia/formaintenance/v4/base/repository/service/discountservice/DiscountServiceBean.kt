/*
 * Holds one discount service record, as found in a list response, with nullable descriptive
 * fields, timestamps and a comma-separated vehicleType code string. Its companion object gives the
 * state codes and the allowed indate values.
 */
package com.belvevia.formaintenance.v4.base.repository.service.discountservice

/**
 * 折扣业务
 */
data class DiscountServiceBean(
    //业务编号
    var number: String,
    //业务模块
    var serviceModule: String?,
    //商户标识
    var businessId: String?,
    //关联员工
    var staffId: String?,
    //业务名称
    var name: String?,
    //业务类型
    var type: String?,
    //状态
    var state: String?,
    //商家原价
    var originalPrice: String?,
    //商家折扣后价格
    var price: String?,
    //描述
    var description: String?,
    //创建时间
    var createTime: Long,
    //更新时间
    var updateTime: Long,
    //可选配件
    var optional: Optional,
    //适用车型/车系
    var vehicleType: String,
    //优惠时间（天数）
    var indate: String
){
    companion object{

        //删除
        const val STATE_DELETE = "0"

        //上架（启用）
        const val STATE_UP = "1"

        //下架（禁用）
        const val STATE_DOWN = "2"

        /**
         * Builds a new list on each call, in display order. The values match the cases of
         * discountServiceIndateDesc, where "0" means always valid.
         */
        fun discountServiceIndateList(): List<String> {
            val list = ArrayList<String>()
            //“3”-三天，“7”-七天，“10”-十天，“30”-一个月，“90”-三个月，“0”-一直有效
            list.add("3")
            list.add("7")
            list.add("10")
            list.add("30")
            list.add("90")
            list.add("0")
            return list
        }

    }
}
