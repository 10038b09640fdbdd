/*
 * Reads a discount service's comma-separated vehicleType codes as names or as a joined
 * description, tests its state, and gives text for indate codes.
 */
@file:JvmName("DiscountServiceListRespKt")

package com.belvevia.formaintenance.v4.base.repository.service.discountservice

fun DiscountServiceBean.getVehicleList(): List<String> {
    val list = ArrayList<String>()
    // E.g. "1,3,5" gives [轿车, MPV]; unknown codes are skipped, so an empty vehicleType yields an
    // empty list.
    val car: List<String> = this.vehicleType.split(",")
    for (value in car) {
        when (value) {
            "1" -> {
                list.add("轿车")
            }
            "2" -> {
                list.add("SUV")
            }
            "3" -> {
                list.add("MPV")
            }
        }
    }
    return list
}

fun DiscountServiceBean.getVehicleCodeList(): List<String> {
    return this.vehicleType.split(",")
}

fun DiscountServiceBean.getVehicleListDesc(): String {
    val l = getVehicleList()
    var s = ""
    for (item in l) {
        s += "、$item"
    }
    // Every item carries a leading 、, so dropping the first one gives 轿车、SUV.
    s = if (s.startsWith("、")) {
        s.substring(1, s.length)
    } else {
        s
    }
    return s
}

/**
 * 状态是否为 已经上架
 */
fun DiscountServiceBean.isSateUp(): Boolean {
    return this.state == DiscountServiceBean.STATE_UP
}

/**
 * 获取优惠时间的描述
 */
fun discountServiceIndateDesc(indate: String): String {
    // Unknown codes also read 一直有效.
    return when(indate){
        "3" -> "三天"
        "7" -> "七天"
        "10" -> "十天"
        "30" -> "一个月"
        "90" -> "三个月"
        "0" -> "一直有效"
        else -> "一直有效"
    }
}
