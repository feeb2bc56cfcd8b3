package com.telmera.antirecall.chatMonitor;

import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.telmera.antirecall.utils.AppLog;

import strings.codec.decoder.StringDecoder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatMonitorNotificationListenerService extends NotificationListenerService {
    private static ChatMonitorNotificationListenerService serviceInstance = null;
    private static final NotificationDispatcher dispatcher = new NotificationDispatcher();

    public static void dismissNotification(StatusBarNotification notification) {
        NotificationListenerService instance = ChatMonitorNotificationListenerService.getInstance();
        if (instance != null) {
            instance.cancelNotification(notification.getKey());
        }
    }

    public static ChatMonitorNotificationListenerService getInstance() {
        return serviceInstance;
    }

    public static NotificationDispatcher getDispatcher() {
        return dispatcher;
    }

    public interface ErrorHandler {
        void onError(Exception e);
    }

    private static ErrorHandler errorHandler;

    public static void setErrorHandler(ErrorHandler errorHandler) {
        ChatMonitorNotificationListenerService.errorHandler = errorHandler;
    }

    @Override
    public void onListenerConnected() {
        serviceInstance = this;
    }

    @Override
    public void onListenerDisconnected() {
        serviceInstance = null;
        AppContextHolder.notificationRunning = false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        AppContextHolder.notificationRunning = true;
        String pkg = statusBarNotification.getPackageName();
        Bundle extras = statusBarNotification.getNotification().extras;
        if (extras == null) {
            AppLog.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}) + statusBarNotification.getNotification().tickerText + StringDecoder.decode(new byte[]{}, new byte[]{}) + pkg);
            return;
        }
        CharSequence firstExtra = (CharSequence) extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
        CharSequence secondExtra = (CharSequence) extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
        CharSequence tickerText = statusBarNotification.getNotification().tickerText;
        AppLog.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}) + firstExtra + StringDecoder.decode(new byte[]{}, new byte[]{}) + secondExtra + StringDecoder.decode(new byte[]{}, new byte[]{}) + tickerText + StringDecoder.decode(new byte[]{}, new byte[]{}) + pkg);

        if (AppContextHolder.getInstance().shouldHandlePostedNotification(statusBarNotification)) {
            dispatcher.dispatchPosted(pkg, firstExtra + "", secondExtra + "", tickerText + "", statusBarNotification);
        }
    }


    private String getRemovalReasonName(int reason) {
        String result;
        switch (reason) {
            case REASON_CLICK:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_CANCEL:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_CANCEL_ALL:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_ERROR:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_PACKAGE_CHANGED:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_USER_STOPPED:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_PACKAGE_BANNED:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_APP_CANCEL:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_APP_CANCEL_ALL:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_LISTENER_CANCEL:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_LISTENER_CANCEL_ALL:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_GROUP_SUMMARY_CANCELED:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_GROUP_OPTIMIZATION:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_PACKAGE_SUSPENDED:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_PROFILE_TURNED_OFF:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_UNAUTOBUNDLED:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_CHANNEL_BANNED:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_SNOOZED:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case REASON_TIMEOUT:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            default:
                result = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
        }
        return result;
    }


    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification, RankingMap rankingMap, int reason) {
        super.onNotificationRemoved(statusBarNotification, rankingMap, reason);
        String pkg = statusBarNotification.getPackageName();
        Bundle extras = statusBarNotification.getNotification().extras;
        if (extras == null) {
            AppLog.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}) + statusBarNotification.getNotification().tickerText + StringDecoder.decode(new byte[]{}, new byte[]{}) + pkg);
            return;
        }
        CharSequence firstExtra = (CharSequence) extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
        CharSequence secondExtra = (CharSequence) extras.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
        CharSequence tickerText = statusBarNotification.getNotification().tickerText;
        AppLog.info(StringDecoder.decode(new byte[]{}, new byte[]{}) + firstExtra + StringDecoder.decode(new byte[]{}, new byte[]{}) + secondExtra + StringDecoder.decode(new byte[]{}, new byte[]{}) + tickerText + StringDecoder.decode(new byte[]{}, new byte[]{}) + pkg + " " + getRemovalReasonName(reason));

        if (AppContextHolder.getInstance().shouldHandleRemovedNotification(statusBarNotification)) {
            dispatcher.dispatchRemoved(pkg, firstExtra + "", secondExtra + "", tickerText + "", reason, statusBarNotification);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification, RankingMap rankingMap) {
        super.onNotificationRemoved(statusBarNotification, rankingMap);
    }


    public interface NotificationListener {
        void onPosted(String pkg, String firstExtra, String secondExtra, String tickerText, StatusBarNotification statusBarNotification);

        void onRemoved(String pkg, String firstExtra, String secondExtra, String tickerText, int reason, StatusBarNotification statusBarNotification);
    }

    public static class NotificationDispatcher {
        private final List<NotificationListener> listeners = new CopyOnWriteArrayList<>();

        private void dispatchPosted(String pkg, String firstExtra, String secondExtra, String tickerText, StatusBarNotification statusBarNotification) {
            for (NotificationListener listener : listeners) {
                try {
                    listener.onPosted(pkg, firstExtra, secondExtra, tickerText, statusBarNotification);
                } catch (Exception e) {
                    if (errorHandler != null) {
                        errorHandler.onError(e);
                    }
                    e.printStackTrace();
                }
            }
        }

        private void dispatchRemoved(String pkg, String firstExtra, String secondExtra, String tickerText, int reason, StatusBarNotification statusBarNotification) {
            for (NotificationListener listener : listeners) {
                try {
                    listener.onRemoved(pkg, firstExtra, secondExtra, tickerText, reason, statusBarNotification);
                } catch (Exception e) {
                    if (errorHandler != null) {
                        errorHandler.onError(e);
                    }
                    e.printStackTrace();
                }
            }
        }

        public void addListener(NotificationListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(NotificationListener listener) {
            listeners.remove(listener);
        }

    }

}
