package com.jallalor.jpush.event;

/**
 * 点开推送通知；已被处理时 disposed 为 true
 */
public class JPushNotificationOpenEvent {

    /**
     * Starts false, and this class offers no way to set it.
     */
    private boolean disposed;

    public boolean isDisposed() {
        return disposed;
    }
}
