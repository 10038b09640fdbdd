/*
 * Tracks live activities through lifecycle callbacks once onCreate registers it with the real
 * Application, and publishes itself as the instance getFrameworkApp returns. Until onCreate runs,
 * getFrameworkApp returns null and no activity is recorded. Activities are appended when created,
 * moved to the end when resumed and dropped when destroyed.
 */
package com.jallalor.arch.framework.application

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 应用代理：记录已创建的 Activity，最后创建或回到前台的在栈顶
 */
open class FrameworkApplication : Application.ActivityLifecycleCallbacks {

    private var app: Application? = null
    private val activities = ArrayList<Activity>()

    val topActivity: Activity?
        get() = activities.lastOrNull()

    open fun onCreate(app: Application) {
        this.app = app
        frameworkApp = this
        app.registerActivityLifecycleCallbacks(this)
    }

    fun getApp(): Application? = app

    fun finishAllActivity() {
        // Finishing walks a copy, so removals from the list during the loop cannot break it. clear
        // then drops entries whose destroy callback has not come yet.
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // Only an activity already recorded is moved; one never seen in onActivityCreated is not
        // added here.
        if (activities.remove(activity)) activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private var frameworkApp: FrameworkApplication? = null

        @JvmStatic
        fun getFrameworkApp(): FrameworkApplication? = frameworkApp
    }
}
