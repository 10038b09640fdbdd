package com.belvevia.formaintenance.app

import android.arch.lifecycle.MutableLiveData
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.jallalor.msc.database.DatabaseHelper

/**
 * 全局登录状态
 */
object AppProperty {
    val repository: Repository
        get() = getRepository()
    var userName: String? = null
    var guid: String = ""
    var passWord: String = ""
    val techInfo = MutableLiveData<Any>()
    val unreadCount = MutableLiveData<Int>()
    val appDb
        get() = DatabaseHelper.getHelper()
}
