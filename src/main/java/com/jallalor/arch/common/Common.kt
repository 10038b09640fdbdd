/*
 * Plants Timber's debug tree only for debug builds and only when no tree exists, so repeated calls
 * log once.
 */
package com.jallalor.arch.common

import android.app.Application
import timber.log.Timber

object Common {

    /**
     * 调试包输出日志
     */
    @JvmStatic
    fun init(application: Application, debug: Boolean) {
        if (debug && Timber.treeCount() == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }
}
