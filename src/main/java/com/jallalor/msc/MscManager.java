/*
 * Wraps one TextToSpeech engine in static state. init creates the engine and shuts down any
 * earlier one. Builder.speak then queues the text after earlier utterances, holds it until the
 * engine reports its init status, or ends it at once. Each finished or failed utterance, and each
 * text refused up front, posts an MscEvenTag with the end tag on EventBus.
 */
package com.jallalor.msc;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.jallalor.msc.util.MscEvenTag;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * 语音播报，交给系统的 TextToSpeech；每段播报结束（含失败）发出 MscEvenTag("19700101")
 */
public class MscManager {

    private static final String UTTERANCE_ID = "msc";

    private static TextToSpeech textToSpeech;
    /** 引擎的初始化结果，未返回前为 null */
    private static Integer initStatus;
    /** 引擎就绪前要播的内容 */
    private static String pending;

    public static void init(Context context) {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        // Cleared before the new engine exists, so speak holds text instead of trusting the old
        // engine's status.
        initStatus = null;
        textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
            initStatus = status;
            if (pending != null) {
                String text = pending;
                pending = null;
                // The held text goes through speak again, so a failed init status ends it with the
                // end tag instead of speaking it.
                Builder.speak(text);
            }
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                end();
            }

            @Override
            public void onError(String utteranceId) {
                end();
            }
        });
    }

    private static void end() {
        EventBus.getDefault().post(new MscEvenTag("19700101"));
    }

    public static class Builder {

        public static void speak(String text) {
            if (textToSpeech != null && initStatus == null) {
                // Only the latest text is held. A second call before init finishes replaces the
                // first, which is then neither spoken nor ended.
                pending = text;
                return;
            }
            // Reached with no engine, a failed engine or empty text. Each case posts the end tag
            // at once.
            if (textToSpeech == null || initStatus != TextToSpeech.SUCCESS || TextUtils.isEmpty(text)) {
                end();
                return;
            }
            int result;
            // The four-argument speak with an utterance id exists from Lollipop; older releases
            // pass the id in a params map. The id is needed for the progress listener to be
            // called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                result = textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, UTTERANCE_ID);
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UTTERANCE_ID);
                result = textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, params);
            }
            // A request the engine refuses is ended here directly.
            if (result != TextToSpeech.SUCCESS) {
                end();
            }
        }
    }
}
