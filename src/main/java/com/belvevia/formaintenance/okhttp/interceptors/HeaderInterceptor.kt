package com.belvevia.formaintenance.okhttp.interceptors

import com.belvevia.formaintenance.constant.Config
import com.belvevia.formaintenance.v4.base.repository.getRepository
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 每个请求带上登录标识与客户端编号
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("guid", getRepository().guid)
            .header("clientId", Config.CLIENT_ID)
            .build()
        return chain.proceed(request)
    }
}
