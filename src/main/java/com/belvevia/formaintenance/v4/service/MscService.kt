/*
 * Runs a started Android service that reads out a stored push order message by voice, subject to
 * login, the user's voice setting and a server-side bid check. onStartCommand puts the service in
 * the foreground on Android O and later, registers it with EventBus, then hands playContent to
 * SysGlobal.execute. playContent posts the record handling to the main looper, where the record
 * from DatabaseHelper must pass a three-minute cooldown and then the repository's bid check. The
 * playing flag and the record field are shared by that check, its observer and the EventBus
 * handler, which together count each playback or skip and persist the record.
 */
package com.belvevia.formaintenance.v4.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.util.Log

import cn.qqtheme.framework.utils.JBTSharedFileUtils
import cn.qqtheme.framework.utils.SysGlobal

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.GetBiddingStateResponse
import com.belvevia.formaintenance.module.common.repository.bean.isBidOrderAvalidae
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.jallalor.msc.MscManager
import com.jallalor.msc.database.DatabaseHelper
import com.jallalor.msc.pojo.JpushOrderMsg
import com.jallalor.msc.util.JPSharedFileUtils
import com.jallalor.msc.util.MscEvenTag

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MscService : Service() {

    /**
     * True from the moment speech starts until the EventBus handler or a failed check resets it;
     * while true, the posted block loads no new record.
     */
    private var playing = false

    /**
     * Record currently being checked or spoken; the EventBus handler updates this same object when
     * speech ends.
     */
    private var record: JpushOrderMsg? = null
    /**
     * Lock object used only by the EventBus handler.
     */
    private val synClock = Any()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("TAG", "已开启语音播报服务")
        // From O onward the service must run in the foreground, so the channel and its
        // notification are set up before anything else.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
            startForegroundService(Intent(this, MscGuardService::class.java))

        }
        // Guards against registering twice, since onStartCommand runs again on every start
        // request.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        executeThread()
        // Asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The same id is passed to the notification builder below; the two must match for the
        // foreground notification to use this channel.
        val mChannelId = "123"
        val mChannel = NotificationChannel(mChannelId, "汽修抢单", NotificationManager.IMPORTANCE_HIGH)
        mChannel.enableLights(true) //显示呼吸灯
        mChannel.lightColor = Color.RED
        mChannel.setShowBadge(true)
        mChannel.description = "qxqd"
        mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC //锁屏可见
        manager.createNotificationChannel(mChannel)

        startForeground(
            1, Notification.Builder(this).setChannelId(mChannelId).setContentTitle("汽修抢单")
                .setContentText("正在扫描车主订单....")
                .setWhen(System.currentTimeMillis()).build()
        )
    }

    private fun executeThread() {
        SysGlobal.execute(Runnable { playContent() })
    }

    private fun isBidMessageAvalidate(record: JpushOrderMsg) {
        AppProperty.repository.getBidState(bidNo = record.biddingNumber)
            .subscribeLifecycle(
                lifecycleOwner = null,
                normalObserver = object : BaseObserver<GetBiddingStateResponse>() {
                    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
                    override fun onNext(t: GetBiddingStateResponse) {
                        super.onNext(t)
                        // A response without isSuccess changes nothing and leaves playing false,
                        // so a later run can try the record again.
                        if (t.isSuccess) {
                            if (t.isBidOrderAvalidae()) {
                                // Set before speaking so that another playContent run skips
                                // loading a record until the end event resets the flag.
                                playing = true
                                MscManager.Builder.speak(record.alert)
                            } else {
                                // Example with playTimes 2: playedTimes goes 1, 2, 3 and only at 3
                                // is the record marked ended, so it is counted playTimes + 1 times
                                // before ending.
                                record.playedTimes = record.playedTimes + 1
                                record.stopTime = System.currentTimeMillis()
                                if (record.playedTimes > record.playTimes) {
                                    record.setPlayEnd(1)
                                }
                                DatabaseHelper.updateJpushMessageRecord(record)
                                playing = false
                            }
                        }
                    }

                    // A failed request is counted exactly like an invalid bid.
                    override fun onError(e: Throwable) {
                        record.playedTimes = record.playedTimes + 1
                        record.stopTime = System.currentTimeMillis()
                        if (record.playedTimes > record.playTimes) {
                            record.setPlayEnd(1)
                        }
                        DatabaseHelper.updateJpushMessageRecord(record)
                        playing = false
                    }
                }
            )
    }

    /**
     * Synchronized on the service instance, so calls from the executor run these checks one at a
     * time; the posted block itself runs later on the main thread.
     */
    @Synchronized
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun playContent() {
        try {
            if (!MscServiceManager.isServiceRunning) {
                return
            }
            if (TextUtils.isEmpty(JBTSharedFileUtils.getGuid())) {
                Log.d("", "该用户还未登录")
                return
            }
            var messageInfo = JPSharedFileUtils.getMessageInfo()
            // Only the exact string "1" enables voice; null or any other value stops here.
            if ("1" != messageInfo.acceptVoiceMessage) {
                Log.d("", "该用户已关闭语音播报")
                return
            }
            // Posting to the main looper puts the record handling on the same thread as the
            // EventBus handler, so the two never run at the same time.
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                if (!playing) {
                    record = DatabaseHelper.queryJpushMessageRecord()
                    if (JPSharedFileUtils.isLoginState()) {
                        if (record != null) {
                            // 3 * 60 * 1000 = 180000 ms: a record stopped less than three minutes
                            // ago is left untouched; an older one has its bid state checked.
                            if (System.currentTimeMillis() - record!!.stopTime < 3 * 60 * 1000) {
                            } else {
                                isBidMessageAvalidate(record!!)
                            }
                        }
                    } else if (record != null) {
                        // When logged out the record is still counted as played, moving it toward
                        // its play limit without being spoken.
                        record!!.playedTimes = record!!.playedTimes + 1
                        record!!.stopTime = System.currentTimeMillis()
                        if (record!!.playedTimes > record!!.playTimes) {
                            record!!.setPlayEnd(1)
                        }
                        DatabaseHelper.updateJpushMessageRecord(record)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sticky delivery hands over an event posted before registration once the service registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    fun onEventMainThread(evenTag: MscEvenTag?) {
        synchronized(synClock) {
            // Only this exact tag ends a playback; other MscEvenTag values and null are ignored.
            if (evenTag != null && "19700101" == evenTag.tag) {
                if (record != null) {
                    record!!.playedTimes = record!!.playedTimes + 1
                    record!!.stopTime = System.currentTimeMillis()
                    if (record!!.playedTimes > record!!.playTimes) {
                        record!!.setPlayEnd(1)
                    }
                    DatabaseHelper.updateJpushMessageRecord(record)
                }
                // Cleared even when no record is held, so the next playContent run can load one.
                playing = false
            }
        }
    }
}
