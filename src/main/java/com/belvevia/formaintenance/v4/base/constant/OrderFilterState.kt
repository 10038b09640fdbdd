/*
 * desc holds each filter's label; ordinals follow declaration order, with All first.
 */
package com.belvevia.formaintenance.v4.base.constant

/**
 * 订单列表筛选：全部、待服务、已完成
 */
enum class OrderFilterState(val desc: String) {
    All("全部"), WaitService("待服务"), FinishRecord("已完成")
}
