/*
 * Holds the application context and one Retrofit instance for building API services. Calls must go
 * in order: init, then any withInterceptor calls on the returned Configurator, then configure, and
 * only then create. Calling create before configure fails on the null retrofit, and reading the
 * context before init fails on the unset lateinit.
 */
package com.jallalor.arch.common.configurator

import android.content.Context
import com.belvevia.formaintenance.R
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络配置：拦截器与服务器地址（系统属性 server.url，缺省为资源 server_url）
 */
object JBT {

    private lateinit var context: Context
    private var retrofit: Retrofit? = null

    @JvmStatic
    fun init(context: Context?): Configurator {
        // A null context throws here through !!. Keeping only applicationContext means no activity
        // passed in is held.
        this.context = context!!.applicationContext
        return Configurator()
    }

    @JvmStatic
    fun getApplicationContext(): Context = context

    fun <T> create(service: Class<T>): T = retrofit!!.create(service)

    class Configurator {
        private val builder = OkHttpClient.Builder()

        fun withInterceptor(interceptor: Interceptor): Configurator {
            builder.addInterceptor(interceptor)
            return this
        }

        fun configure() {
            retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("server.url") ?: context.getString(R.string.server_url))
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
    }
}
