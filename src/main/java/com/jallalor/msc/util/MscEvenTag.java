/*
 * Immutable event carrying one tag string, posted by MscManager on EventBus.
 */
package com.jallalor.msc.util;

/**
 * 语音播报事件，"19700101" 表示一段播报结束
 */
public class MscEvenTag {

    private final String tag;

    public MscEvenTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
