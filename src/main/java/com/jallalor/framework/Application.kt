/*
 * The debug flag is the FLAG_DEBUGGABLE bit of applicationInfo.flags, passed to Framework.init
 * together with the app.
 */
package com.jallalor.framework

import android.app.Application
import android.content.pm.ApplicationInfo
import com.jallalor.arch.framework.Framework

/**
 * 初始化框架，调试开关取自清单的 debuggable
 */
fun onApplicationCreate(app: Application) {
    Framework.init(app, (app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
}
