package com.belvevia.formaintenance.v4.base.repository

import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.v4.base.repository.service.ApiService
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.LoginResp
import com.jallalor.arch.common.configurator.JBT
import com.jallalor.utils.ioc.IocFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class Repository : IRepository {

    var guid: String = ""

    protected val api: ApiService by lazy { JBT.create(ApiService::class.java) }

    protected fun <T> Observable<T>.io(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    fun login(userName: String, passWord: String): Observable<LoginResp> = api.login(userName, passWord).io()
}

fun getRepository(): Repository = IocFactory.get(IRepository::class.java) as Repository
