/*
 * Contract for setting an order's arrival time: the presenter sends an order number and time, the
 * view supplies progress and hears success.
 */
package com.belvevia.formaintenance.v4.ordertrack

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

/**
 * 设置进场时间
 */
interface ComeStoreTimeContract {
    interface View : IView {
        fun getProgeressView(): ProgressView
        fun addFactoryTimeSuccess()
    }

    interface Presenter : IPresenter {
        fun addFactoryTime(orderNum: String, time: String)
    }
}
