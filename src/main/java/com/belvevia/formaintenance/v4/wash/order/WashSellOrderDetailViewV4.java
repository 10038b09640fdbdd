/*
 * Contract for the wash sale order detail screen: the presenter takes an order id, and the view
 * receives either the loaded CarWashOrderDto or an error message.
 */
package com.belvevia.formaintenance.v4.wash.order;

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CarWashOrderDto;
import com.jallalor.arch.framework.prestenter.IPresenter;
import com.jallalor.arch.framework.view.IView;

/**
 * description：VIEW
 */

public interface WashSellOrderDetailViewV4 {

    interface Presenter extends IPresenter {
        void getWashSellOrderDetail(String orderId);
    }


    interface View extends IView {
        void getWashSellOrderDetailSuccess(CarWashOrderDto detail);
        void getWashSellOrderDetailError(String message);

    }
}
