/*
 * Runs app-wide library setup at startup: it returns early in LeakCanary's heap-analysis process,
 * then installs leak detection (debug builds only), Common, the Fragmentation stack with errors
 * logged through Timber, global skin switching and Bugly crash reporting.
 */
package com.jallalor.arch.framework

import android.app.Application
import com.jallalor.arch.common.Common
import com.jallalor.arch.framework.manager.LeakCanaryManager
import com.tencent.bugly.crashreport.CrashReport
import me.yokeyword.fragmentation.Fragmentation
import solid.ren.skinlibrary.SkinConfig
import timber.log.Timber

object Framework {

    fun init(application: Application, debug: Boolean) {
        // This check has to come first, so that the analyzer process runs none of the setup below.
        if (LeakCanaryManager.isInAnalyzerProcess(application)) return
        LeakCanaryManager.install(application, debug)
        Common.init(application, debug)
        Fragmentation.builder()
                // 显示悬浮球 ; 其他Mode:SHAKE: 摇一摇唤出   NONE：隐藏
                .stackViewMode(Fragmentation.BUBBLE)
                .debug(debug)
                /* 可以获取到{@link me.yokeyword.fragmentation.exception.AfterSaveStateTransactionWarning}
                 * 在遇到After onSaveInstanceState时，不会抛出异常，会回调到下面的ExceptionHandler
                 */
                .handleException { Timber.e(it) }
                .install()

        SkinConfig.setDebug(debug)
        SkinConfig.enableGlobalSkinApply()
        SkinConfig.setCanChangeFont(true)
        SkinConfig.setCanChangeStatusColor(true)
        // Bugly is initialized last, so crashes in the earlier setup steps are not reported
        // through it.
        CrashReport.initCrashReport(application)

    }
}
