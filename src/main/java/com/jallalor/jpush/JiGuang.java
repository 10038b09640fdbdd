/*
 * init registers one receiver on the application context for both actions. An opened notification
 * posts a JPushNotificationOpenEvent on the default EventBus. A message is parsed from
 * EXTRA_MESSAGE into a JpushOrderMsg and stored through DatabaseHelper, which must already be
 * initialised. setAlias stores the alias that JPSharedFileUtils.isLoginState reads.
 */
package com.jallalor.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jallalor.jpush.event.JPushNotificationOpenEvent;
import com.jallalor.msc.database.DatabaseHelper;
import com.jallalor.msc.pojo.JpushOrderMsg;
import com.jallalor.msc.util.JPSharedFileUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送封装。推送服务在此由广播代替：ACTION_MESSAGE_RECEIVED 带来自定义消息（JSON），
 * 竞价单消息存为语音播报记录；ACTION_NOTIFICATION_OPENED 为点开通知。
 */
public class JiGuang {

    public static final String ACTION_MESSAGE_RECEIVED = "com.jallalor.jpush.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.jallalor.jpush.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "message";

    public static void init(Context context, boolean debug) {
        IntentFilter filter = new IntentFilter(ACTION_MESSAGE_RECEIVED);
        filter.addAction(ACTION_NOTIFICATION_OPENED);
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                    EventBus.getDefault().post(new JPushNotificationOpenEvent());
                    return;
                }
                // Gson gives null for a null or empty extra, and malformed JSON throws out of
                // onReceive.
                JpushOrderMsg record = new Gson().fromJson(intent.getStringExtra(EXTRA_MESSAGE), JpushOrderMsg.class);
                if (record != null && !TextUtils.isEmpty(record.getBiddingNumber())) {
                    // The database assigns a new id, because the stored values leave the parsed id
                    // out.
                    DatabaseHelper.insertJpushMessageRecord(record);
                }
            }
        }, filter);
    }

    /**
     * 别名为登录的用户名，空串表示已退出登录
     */
    public static void setAlias(Context context, String alias) {
        // A null alias leaves the stored one unchanged. An empty string is stored and makes
        // isLoginState false.
        if (alias != null) {
            JPSharedFileUtils.setAlias(alias);
        }
    }
}
