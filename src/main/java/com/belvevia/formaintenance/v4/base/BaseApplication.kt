/*
 * onCreate passes the app's base context to attachBaseContext in every process. It then calls
 * onCreateMainProcess only when this process's name equals the application's process name, and
 * onTerminate makes the same check before calling onTerminateMainProcess.
 */
package com.belvevia.formaintenance.v4.base

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import com.jallalor.arch.framework.application.FrameworkApplication

/**
 * 由 Application 转调的应用基类，只在主进程初始化
 */
abstract class BaseApplication : FrameworkApplication() {

    abstract fun onCreateMainProcess()

    abstract fun onTerminateMainProcess()

    open fun attachBaseContext(base: Context?) {}

    override fun onCreate(app: Application) {
        super.onCreate(app)
        attachBaseContext(app.baseContext)
        if (isMainProcess(app)) {
            onCreateMainProcess()
        }
    }

    fun onTerminate() {
        // getApp() must be non-null here, or this throws.
        if (isMainProcess(getApp()!!)) {
            onTerminateMainProcess()
        }
    }

    private fun isMainProcess(app: Application): Boolean {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val name = am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        // A process missing from the running list, or a null list, counts as the main process.
        return name == null || name == app.applicationInfo.processName
    }
}
