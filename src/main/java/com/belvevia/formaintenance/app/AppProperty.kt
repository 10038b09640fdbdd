/*
 * Holds the signed-in user's name, guid and password, plus shared LiveData for tech info and the
 * unread count, and gives short access to the repository and database helper. saveLogin writes the
 * guid to memory, the repository and both preference files in one step.
 */
package com.belvevia.formaintenance.app

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import cn.qqtheme.framework.utils.JBTSharedFileUtils
import cn.qqtheme.framework.utils.JBTSharedPreference
import com.belvevia.formaintenance.v4.base.repository.Repository
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.service.MscServiceManager
import com.jallalor.jpush.JiGuang
import com.jallalor.msc.database.DatabaseHelper

/**
 * 全局登录状态
 */
object AppProperty {
    val repository: Repository
        get() = getRepository()
    var userName: String? = null
    /**
     * Empty until saveLogin or the launch screen sets it.
     */
    var guid: String = ""
    var passWord: String = ""
    val techInfo = MutableLiveData<Any>()
    val unreadCount = MutableLiveData<Int>()
    val appDb
        get() = DatabaseHelper.getHelper()

    /**
     * 登录成功：登录标识存到各处，推送别名设为用户名，启动语音播报
     */
    fun saveLogin(context: Context?, userName: String, guid: String) {
        this.guid = guid
        this.userName = userName
        getRepository().guid = guid
        // This saved copy is what lets LaunchActivity skip login on the next start.
        JBTSharedFileUtils.setGuid(guid)
        JBTSharedPreference.addCustomAppProfile("guid", guid)
        JiGuang.setAlias(context, userName)
        MscServiceManager.start(context)
    }
}
