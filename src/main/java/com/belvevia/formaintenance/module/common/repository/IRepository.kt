/*
 * Declares the data calls, each returning an RxJava Observable of its response type. Scheme
 * creation passes every value, prices and dates included, as a String.
 */
package com.belvevia.formaintenance.module.common.repository

import com.belvevia.formaintenance.module.common.repository.bean.StoreScopeListResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceDefProjectListResp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceListResp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceSchemeResp
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import io.reactivex.Observable

/**
 * 所有 presenter 通过 mModel 调用的数据接口
 */
interface IRepository {
    fun getStoreScope(): Observable<StoreScopeListResp>
    fun getDiscountSeriveList(state: String): Observable<DiscountServiceListResp>
    /**
     * Takes a scheme number and a state string and answers with the plain BaseV4Resp status.
     */
    fun setDiscountServiceSate(number: String, state: String): Observable<BaseV4Resp>
    fun getDiscountSchemeDetail(number: String): Observable<DiscountServiceSchemeResp>
    fun getDiscountServiceDefProjectList(): Observable<DiscountServiceDefProjectListResp>
    /**
     * number is the only nullable parameter here; all the other fields must be given.
     */
    fun createDiscountServiceScheme(number: String?, name: String, vehicleType: String, indate: String, originalPrice: String, price: String, description: String): Observable<BaseV4Resp>
    fun fetchGrabOrderDetails(orderNumber: String): Observable<GrabOrderDetailsResponse>
    /**
     * Takes the check code alone; no order number is passed.
     */
    fun knotOrder(checkCode: String): Observable<BaseV4Resp>
    fun addFactoryTime(orderNum: String, time: String): Observable<BaseV4Resp>
}
