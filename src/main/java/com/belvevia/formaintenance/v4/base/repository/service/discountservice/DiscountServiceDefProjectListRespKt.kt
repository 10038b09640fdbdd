@file:JvmName("DiscountServiceDefProjectListRespKt")

package com.belvevia.formaintenance.v4.base.repository.service.discountservice

//type=-10086，表示是“添加”按钮项目
fun DiscountServiceProjectBean.isAddBtn(): Boolean {
    // Exact string match, so a type with spaces around "-10086" is not an add button.
    return this.type =="-10086"
}
