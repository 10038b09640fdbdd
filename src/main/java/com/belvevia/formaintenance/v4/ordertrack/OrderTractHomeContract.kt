/*
 * Defines the contract between the order tracking home view and its presenter. The presenter loads
 * an order's detail, deletes a tracking record and records a pickup time, and each outcome comes
 * back through the matching View callback.
 */
package com.belvevia.formaintenance.v4.ordertrack

import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.OrderTractDetailBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

interface OrderTractHomeContract {
    interface View : IView {
        fun getProgressView(): ProgressView
        fun getOrderTractError()
        fun getOrderTractDetailSuccess(data: OrderTractDetailBean)
        /**
         * position is the value that was passed to deleteOrderTractRecord, returned unchanged.
         */
        fun deleteOrderTractRecordSuccess(position: Int)
        fun addOrderTractGetCarTimeSuccess(getCarTime: String)
    }

    interface Presnter : IPresenter {
        fun getOrderTractDetail(orderNum: String)
        fun deleteOrderTractRecord(orderNum: String, recordId: String, position: Int)
        fun addOrderTractGetCarTime(orderNum: String, getCarTime: String)
    }
}
