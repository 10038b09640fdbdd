/*
 * Starts MscService once a user is logged in, meaning the stored guid is non-empty. Without a
 * context or a guid it does nothing.
 */
package com.belvevia.formaintenance.v4.service

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import cn.qqtheme.framework.utils.JBTSharedFileUtils
import com.jallalor.msc.MscManager

/**
 * 有用户登录后开启语音播报服务
 */
object MscServiceManager {

    var isServiceRunning = false

    fun start(context: Context?) {
        if (context == null || TextUtils.isEmpty(JBTSharedFileUtils.getGuid())) {
            return
        }
        // Set before the service actually starts, and only set to true here.
        isServiceRunning = true
        MscManager.init(context)
        ContextCompat.startForegroundService(context, Intent(context, MscService::class.java))
    }
}
