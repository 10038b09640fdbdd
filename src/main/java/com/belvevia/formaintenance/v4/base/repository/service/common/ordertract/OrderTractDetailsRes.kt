/*
 * Extension functions that turn order-tracking beans into display text; the price and pickup-time
 * strings carry HTML font tags for coloured parts.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.ordertract

import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.constant.ServiceModule

// 是否是车辆进厂的记录
fun TractRecordBean.isAddRecord(): Boolean {
    // Type 2 marks vehicle entry; getRecordTittle uses the same test.
    return this.type == 2
}

// 获取动态记录的标题
fun TractRecordBean.getRecordTittle(): String {
    return if (this.type != 2) {
        "商家留言："
    } else {
        "车辆进厂"
    }
}


fun OrderTractDetailBean.getProjectDesc(): String {
    // A null serviceModule becomes the string "null" before lookup.
    return ServiceModule.moduleName(this.serviceModule.toString()) + "订单：" + this.title
}

fun OrderTractDetailBean.getCarTimeSafeVal(): String {
    // With no pickup time set, a grey prompt is shown instead.
    return if (this.getCarTime == null) {
        "取车时间：<font color = \"#999999\">请选择取车时间</font>"
    } else {
        "取车时间：${TimeUtils.longToTime(this.getCarTime!!, 12)}"
    }
}

fun OrderTractDetailBean.getPriceDesc(): String {
    // Only payMode 1 counts as paid; null or any other value shows as offline payment.
    return if (this.payMode == 1) {
        "已支付：<font color = \"#FF0000\">${this.price}元</font>"
    } else {
        "线下支付：<font color = \"#FF0000\">${this.price}元</font>"
    }
}
