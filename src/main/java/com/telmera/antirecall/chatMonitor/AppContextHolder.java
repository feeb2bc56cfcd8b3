package com.telmera.antirecall.chatMonitor;

import android.service.notification.StatusBarNotification;
import android.view.accessibility.AccessibilityEvent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Which events the services hand on: those of the monitored chat apps, QQ, Tim and WeChat.
 */
public class AppContextHolder {
    public static final String QQ = "com.tencent.mobileqq";
    public static final String TIM = "com.tencent.tim";
    public static final String WECHAT = "com.tencent.mm";

    public static volatile boolean accessibilityRunning;
    public static volatile boolean notificationRunning;

    private static final AppContextHolder instance = new AppContextHolder();
    private final Set<String> monitored = new HashSet<>(Arrays.asList(QQ, TIM, WECHAT));

    public static AppContextHolder getInstance() {
        return instance;
    }

    public boolean shouldHandleAccessibilityEvent(AccessibilityEvent event) {
        return event.getPackageName() != null && monitored.contains(event.getPackageName().toString());
    }

    public boolean shouldHandlePostedNotification(StatusBarNotification notification) {
        return monitored.contains(notification.getPackageName());
    }

    public boolean shouldHandleRemovedNotification(StatusBarNotification notification) {
        return monitored.contains(notification.getPackageName());
    }
}
