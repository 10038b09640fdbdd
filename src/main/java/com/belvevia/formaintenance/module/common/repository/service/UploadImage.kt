package com.belvevia.formaintenance.module.common.repository.service

import com.belvevia.formaintenance.module.common.kt.toBase64MultipartFile
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.service.ApiService
import com.jallalor.arch.common.configurator.JBT
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 上传图片（base64 编码），返回图片地址
 */
fun Repository.uploadImage(file: File): Observable<UploadImageResp> =
    Observable.fromCallable { file.toBase64MultipartFile() }
        .flatMap { JBT.create(ApiService::class.java).uploadImage(it) }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
