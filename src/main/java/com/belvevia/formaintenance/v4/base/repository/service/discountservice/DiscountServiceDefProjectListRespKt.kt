@file:JvmName("DiscountServiceDefProjectListRespKt")

package com.belvevia.formaintenance.v4.base.repository.service.discountservice

//type=-10086，表示是“添加”按钮项目
fun DiscountServiceProjectBean.isAddBtn(): Boolean {
    // Exact string match, so a type with spaces around DEF_MINE is not an add button.
    return this.type == DiscountServiceProjectBean.DEF_MINE
}
