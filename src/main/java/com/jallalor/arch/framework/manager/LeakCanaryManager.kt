package com.jallalor.arch.framework.manager

import android.app.Application
import android.content.Context
import com.squareup.leakcanary.LeakCanary

class LeakCanaryManager {
    companion object {
        fun isInAnalyzerProcess(context: Context): Boolean {
            if (LeakCanary.isInAnalyzerProcess(context)) {
                // This process is dedicated to LeakCanary for heap analysis.
                // You should not init your app in this process.
                return true
            }
            return false
        }


        /**
         * LeakCanary is installed only when debug is true; release builds skip leak detection
         * entirely.
         */
        fun install(app: Application, debug: Boolean) {
           if (debug) LeakCanary.install(app)
        }

    }
}
