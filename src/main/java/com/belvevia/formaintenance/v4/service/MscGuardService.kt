/*
 * Runs as a foreground service from Android O on. Every 30 seconds it checks the database for a
 * message record and, when one exists, starts MscService again. A main-thread handler drives a
 * self-reposting runnable. Each start command resets that runnable, and onDestroy removes it.
 */
package com.belvevia.formaintenance.v4.service

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.content.ContextCompat
import com.jallalor.msc.database.DatabaseHelper

/**
 * 守护语音播报：有待播记录时定时重新开启 MscService
 */
class MscGuardService : Service() {

    private val handler = Handler(Looper.getMainLooper())

    private val restart = object : Runnable {
        override fun run() {
            if (DatabaseHelper.queryJpushMessageRecord() != null) {
                ContextCompat.startForegroundService(this@MscGuardService, Intent(this@MscGuardService, MscService::class.java))
            }
            // The runnable re-posts itself whether or not a record was found, so checks continue
            // until the callbacks are removed.
            handler.postDelayed(this, INTERVAL)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // MscService has created the channel "123" before starting this service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(2, Notification.Builder(this, "123").setContentTitle("汽修抢单")
                .setContentText("语音播报守护中....").build())
        }
        // Removing first keeps a single pending run when the service receives repeated start
        // commands.
        handler.removeCallbacks(restart)
        handler.postDelayed(restart, INTERVAL)
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        handler.removeCallbacks(restart)
        super.onDestroy()
    }

    companion object {
        /**
         * 30 × 1000 = 30000 ms between checks.
         */
        private const val INTERVAL = 30 * 1000L
    }
}
