package com.telmera.antirecall.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.telmera.antirecall.chatMonitor.ChatEventListener;
import com.telmera.antirecall.chatMonitor.ChatMonitorNotificationListenerService;
import com.telmera.antirecall.user.result.User;

import java.util.Date;

public class App extends Application {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public static int deviceWidth;
    /**
     * An empty user until a sync with the server delivers one.
     */
    public static User user = new User();

    private static final ChatEventListener chatEventListener = new ChatEventListener();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        deviceWidth = getResources().getDisplayMetrics().widthPixels;
        ChatMonitorNotificationListenerService.getDispatcher().addListener(chatEventListener);
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * appContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Membership check: true only while the user's expiry date lies ahead.
     */
    public static boolean isAdvancedUser() {
        return user.expiredTime != null && user.expiredTime.after(new Date());
    }
}
