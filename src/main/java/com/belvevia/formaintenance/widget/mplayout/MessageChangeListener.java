/*
 * Reports a message's current text together with its image strings.
 */
package com.belvevia.formaintenance.widget.mplayout;

import java.util.List;

/**
 * 消息内容变化监听
 */
public interface MessageChangeListener {
    void onMessageChange(String text, List<String> images);
}
