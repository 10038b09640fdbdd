/*
 * Contract for adding a tracking record: the view supplies a progress view and hears of success;
 * the presenter adds no methods.
 */
package com.belvevia.formaintenance.v4.ordertrack

import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import com.jallalor.arch.framework.view.ProgressView

/**
 * 新增修车跟踪记录
 */
interface AddTractNodeContract {
    interface View : IView {
        fun getProgressView(): ProgressView
        fun createTractRecordSuccess()
    }

    interface Presenter : IPresenter
}
