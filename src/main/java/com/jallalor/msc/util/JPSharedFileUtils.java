/*
 * Reads and writes a private SharedPreferences file through JBT's application context, so every
 * call needs JBT.init first. Login state is simply whether a non-empty alias is stored, as written
 * by JiGuang.setAlias. The voice setting comes back wrapped in MessageInfo.
 */
package com.jallalor.msc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jallalor.arch.common.configurator.JBT;

/**
 * 推送与语音播报的本地设置：推送别名（登录状态）与消息设置
 */
public class JPSharedFileUtils {

    private static SharedPreferences preferences() {
        return JBT.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    /**
     * 未设置时默认开启语音播报
     */
    public static MessageInfo getMessageInfo() {
        return new MessageInfo(preferences().getString("acceptVoiceMessage", "1"));
    }

    public static boolean isLoginState() {
        return !TextUtils.isEmpty(preferences().getString("alias", null));
    }

    public static void setAlias(String alias) {
        // apply updates the in-memory value at once and writes to disk in the background, so
        // isLoginState sees the change immediately.
        preferences().edit().putString("alias", alias).apply();
    }

    public static class MessageInfo {

        private final String acceptVoiceMessage;

        public MessageInfo(String acceptVoiceMessage) {
            this.acceptVoiceMessage = acceptVoiceMessage;
        }

        /**
         * "1" 接收语音播报
         */
        public String getAcceptVoiceMessage() {
            return acceptVoiceMessage;
        }
    }
}
