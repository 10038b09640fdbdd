/*
 * Retrofit interface whose paths are relative to the client's base URL. Each method returns an
 * Observable of the parsed response body, and Repository moves that onto IO and main threads. Each
 * @FormUrlEncoded POST sends every @Field as a form entry under the exact key written, while the
 * GETs send no parameters of their own. Keys differ between endpoints, so check them before
 * reusing one.
 */
package com.belvevia.formaintenance.v4.base.repository.service

import com.belvevia.formaintenance.activity.wash.WashPriceResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.repository.bean.GetBiddingStateResponse
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.OrderTractDetailsRes
import com.belvevia.formaintenance.module.common.repository.bean.StoreScopeListResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.LoginResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceDefProjectListResp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceListResp
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceSchemeResp
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabCheckOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderEvaluationResp
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OrderListResponse
import com.belvevia.formaintenance.v4.common.refund.RefundListResp
import com.belvevia.formaintenance.v4.maintain.ShopDescResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 服务器接口
 */
interface ApiService {

    @GET("store/scope")
    fun getStoreScope(): Observable<StoreScopeListResp>

    /**
     * A read that is sent as a POST form rather than a GET.
     */
    @FormUrlEncoded
    @POST("shop/desc")
    fun getShopDesc(@Field("serviceModule") serviceModule: String): Observable<ShopDescResp>

    /**
     * Answers with BaseV4Resp, whose isSuccess the caller checks.
     */
    @FormUrlEncoded
    @POST("shop/saveDesc")
    fun saveShopDesc(@Field("serviceModule") serviceModule: String, @Field("desc") desc: String): Observable<BaseV4Resp>

    @GET("wash/prices")
    fun getWashPrices(): Observable<WashPriceResp>

    /** One field per vehicle type code, the price its value. */
    @FormUrlEncoded
    @POST("wash/savePrices")
    fun saveWashPrices(@FieldMap prices: Map<String, String>): Observable<BaseV4Resp>

    /**
     * The credentials go as the form fields userName and passWord, and the answer is parsed as
     * LoginResp.
     */
    @FormUrlEncoded
    @POST("user/login")
    fun login(@Field("userName") userName: String, @Field("passWord") passWord: String): Observable<LoginResp>

    /**
     * The same state key is used by setState below, which changes one scheme at a time, keyed by
     * number.
     */
    @FormUrlEncoded
    @POST("discount/list")
    fun getDiscountSeriveList(@Field("state") state: String): Observable<DiscountServiceListResp>

    @FormUrlEncoded
    @POST("discount/setState")
    fun setDiscountServiceSate(@Field("number") number: String, @Field("state") state: String): Observable<BaseV4Resp>

    /**
     * A detail lookup keyed by number, the same key that setState and save use.
     */
    @FormUrlEncoded
    @POST("discount/detail")
    fun getDiscountSchemeDetail(@Field("number") number: String): Observable<DiscountServiceSchemeResp>

    /**
     * A plain GET with no parameters, like store/scope and wash/prices.
     */
    @GET("discount/defProjects")
    fun getDiscountServiceDefProjectList(): Observable<DiscountServiceDefProjectListResp>

    /**
     * Seven fields; number is the only nullable one and is left out of the form when null.
     */
    @FormUrlEncoded
    @POST("discount/save")
    fun createDiscountServiceScheme(
        @Field("number") number: String?, @Field("name") name: String, @Field("vehicleType") vehicleType: String, @Field("indate") indate: String,
        @Field("originalPrice") originalPrice: String, @Field("price") price: String, @Field("description") description: String
    ): Observable<BaseV4Resp>

    /**
     * All three filter values are required, non-null strings.
     */
    @FormUrlEncoded
    @POST("order/list")
    fun getOrderList(@Field("serviceModule") serviceModule: String, @Field("state") state: String, @Field("refund") refund: String): Observable<OrderListResponse>

    /**
     * Takes the key orderNumber, while the other order, refund and track calls use orderNum.
     */
    @FormUrlEncoded
    @POST("order/detail")
    fun fetchGrabOrderDetails(@Field("orderNumber") orderNumber: String): Observable<GrabOrderDetailsResponse>

    @FormUrlEncoded
    @POST("order/delete")
    fun deleteOrder(@Field("orderNum") orderNum: String): Observable<BaseV4Resp>

    @FormUrlEncoded
    @POST("order/evaluation")
    fun getOrderEvaluation(@Field("orderNum") orderNum: String): Observable<OrderEvaluationResp>

    /**
     * Looks an order up by its check code; order/knot below settles it under the same checkCode
     * key.
     */
    @FormUrlEncoded
    @POST("order/check")
    fun getCheckOrderDetails(@Field("checkCode") checkCode: String): Observable<GrabCheckOrderDetailsResponse>

    @FormUrlEncoded
    @POST("order/knot")
    fun knotOrder(@Field("checkCode") checkCode: String): Observable<BaseV4Resp>

    /**
     * refund/list and refund/agree both key on orderNum.
     */
    @FormUrlEncoded
    @POST("refund/list")
    fun getRefundList(@Field("orderNum") orderNum: String): Observable<RefundListResp>

    @FormUrlEncoded
    @POST("refund/agree")
    fun agreeRefund(@Field("orderNum") orderNum: String): Observable<BaseV4Resp>

    @FormUrlEncoded
    @POST("track/detail")
    fun getOrderTractDetail(@Field("orderNum") orderNum: String): Observable<OrderTractDetailsRes>

    /**
     * Removes one record, chosen by recordId within the order.
     */
    @FormUrlEncoded
    @POST("track/deleteRecord")
    fun deleteOrderTractRecord(@Field("orderNum") orderNum: String, @Field("recordId") recordId: String): Observable<BaseV4Resp>

    /**
     * getCarTime is sent exactly as the caller gives it; no format is applied here.
     */
    @FormUrlEncoded
    @POST("track/getCarTime")
    fun addOrderTractGetCarTime(@Field("orderNum") orderNum: String, @Field("getCarTime") getCarTime: String): Observable<BaseV4Resp>

    /**
     * Answers with BaseV1Resp, unlike the other track writes, which answer with BaseV4Resp.
     */
    @FormUrlEncoded
    @POST("track/createRecord")
    fun createTractRecord(@Field("orderNum") orderNum: String, @Field("content") content: String, @Field("pictureLink") pictureLink: String): Observable<BaseV1Resp>

    /**
     * Posts the value under the key time, not factoryTime.
     */
    @FormUrlEncoded
    @POST("track/factoryTime")
    fun addFactoryTime(@Field("orderNum") orderNum: String, @Field("time") time: String): Observable<BaseV4Resp>

    /**
     * Keyed by bidNo and answered with GetBiddingStateResponse.
     */
    @FormUrlEncoded
    @POST("bid/getBidState")
    fun getBidState(@Field("bidNo") bidNo: String): Observable<GetBiddingStateResponse>

    /**
     * The file travels as one string form field, not as a multipart part.
     */
    @FormUrlEncoded
    @POST("common/uploadImage")
    fun uploadImage(@Field("file") file: String): Observable<UploadImageResp>
}
