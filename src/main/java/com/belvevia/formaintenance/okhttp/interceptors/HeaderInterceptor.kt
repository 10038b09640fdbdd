/*
 * The guid is read from the repository anew for each request, so a value set after login applies
 * to the next call, and header replaces any value of the same name. Requests made through
 * Repository are intercepted off the main thread, so the 401 prompt is posted to the main looper,
 * and the response is still returned to the caller.
 */
package com.belvevia.formaintenance.okhttp.interceptors

import android.os.Handler
import android.os.Looper
import com.belvevia.formaintenance.constant.Config
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.widget.LoginTipDialog
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 每个请求带上登录标识与客户端编号；服务器答 401（登录已过期）时在主线程提示重新登录
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("guid", getRepository().guid)
            .header("clientId", Config.CLIENT_ID)
            .build()
        val response = chain.proceed(request)
        if (response.code() == 401) {
            Handler(Looper.getMainLooper()).post { LoginTipDialog.tipLogin() }
        }
        return response
    }
}
