package com.belvevia.formaintenance.v4.base.repository.service

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.LoginResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 服务器接口
 */
interface ApiService {

    @FormUrlEncoded
    @POST("user/login")
    fun login(@Field("userName") userName: String, @Field("passWord") passWord: String): Observable<LoginResp>
}
