package com.belvevia.formaintenance.v4.base.repository.service.discountservice

/**
 * 商家折扣项目信息
 */
data class DiscountProject(
    //项目标识
    var id: String,
    //项目名称
    var name: String,
    //商家原价
    var originalPrice: String,
    //商家自己的折扣后价格
    var price: String
)
