/*
 * The IRepository in use, fetched through getRepository. Each method forwards to ApiService and
 * applies io(), so the network call runs on an IO thread and observers run on the main thread,
 * where they may touch views. guid is held here for HeaderInterceptor to send. Methods without
 * override exist only on Repository; they are reachable because getRepository returns that type.
 */
package com.belvevia.formaintenance.v4.base.repository

import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.GetBiddingStateResponse
import com.belvevia.formaintenance.v4.base.repository.service.ApiService
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.LoginResp
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.utils.ioc.IocFactory
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class Repository : IRepository {

    /**
     * Empty until assigned; each request sends whatever value it holds at that moment.
     */
    var guid: String = ""

    /**
     * Built by JBT on first use and reused after that.
     */
    protected val api: ApiService by lazy { JBT.create(ApiService::class.java) }

    /**
     * Operators that a caller chains after io() also run on the main thread.
     */
    protected fun <T> Observable<T>.io(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Sends only the credentials; this method does not set guid.
     */
    fun login(userName: String, passWord: String): Observable<LoginResp> = api.login(userName, passWord).io()

    override fun getStoreScope() = api.getStoreScope().io()
    fun getShopDesc(serviceModule: String) = api.getShopDesc(serviceModule).io()
    fun saveShopDesc(serviceModule: String, desc: String) = api.saveShopDesc(serviceModule, desc).io()
    fun getWashPrices() = api.getWashPrices().io()
    fun saveWashPrices(prices: Map<String, String>) = api.saveWashPrices(prices).io()

    override fun getDiscountSeriveList(state: String) = api.getDiscountSeriveList(state).io()
    override fun setDiscountServiceSate(number: String, state: String) = api.setDiscountServiceSate(number, state).io()
    override fun getDiscountSchemeDetail(number: String) = api.getDiscountSchemeDetail(number).io()
    override fun getDiscountServiceDefProjectList() = api.getDiscountServiceDefProjectList().io()
    override fun createDiscountServiceScheme(number: String?, name: String, vehicleType: String, indate: String, originalPrice: String, price: String, description: String) =
        api.createDiscountServiceScheme(number, name, vehicleType, indate, originalPrice, price, description).io()

    override fun fetchGrabOrderDetails(orderNumber: String) = api.fetchGrabOrderDetails(orderNumber).io()
    /**
     * Used by KnotOrderProtocol.knotOrder, which branches on the response's isSuccess.
     */
    override fun knotOrder(checkCode: String) = api.knotOrder(checkCode).io()
    fun getOrderList(serviceModule: String, state: String, refund: String) = api.getOrderList(serviceModule, state, refund).io()
    fun deleteOrder(orderNum: String) = api.deleteOrder(orderNum).io()
    fun getOrderEvaluation(orderNum: String) = api.getOrderEvaluation(orderNum).io()
    fun getCheckOrderDetails(checkCode: String): Observable<GrabCheckOrderDetailsResponse> = api.getCheckOrderDetails(checkCode).io()
    fun getRefundList(orderNum: String) = api.getRefundList(orderNum).io()
    fun agreeRefund(orderNum: String) = api.agreeRefund(orderNum).io()

    fun getOrderTractDetail(orderNum: String) = api.getOrderTractDetail(orderNum).io()
    fun deleteOrderTractRecord(orderNum: String, recordId: String) = api.deleteOrderTractRecord(orderNum, recordId).io()
    fun addOrderTractGetCarTime(orderNum: String, getCarTime: String) = api.addOrderTractGetCarTime(orderNum, getCarTime).io()
    fun createTractRecord(orderNum: String, content: String, pictureLink: String) = api.createTractRecord(orderNum, content, pictureLink).io()
    override fun addFactoryTime(orderNum: String, time: String) = api.addFactoryTime(orderNum, time).io()

    fun getBidState(bidNo: String): Observable<GetBiddingStateResponse> = api.getBidState(bidNo).io()
}

/**
 * Casts the IocFactory instance registered for IRepository; it must be a Repository, or this
 * throws ClassCastException.
 */
fun getRepository(): Repository = IocFactory.get(IRepository::class.java) as Repository
