package com.telmera.antirecall.chatMonitor;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityWindowInfo;

import androidx.collection.ArrayMap;

import com.telmera.antirecall.utils.AppLog;

import strings.codec.decoder.StringDecoder;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 无障碍服务,观察前台应用的视图状态
 */
public class ChatMonitorAccessibilityService extends AccessibilityService {

    private static ChatMonitorAccessibilityService serviceInstance = null;
    private static final EventDispatcher dispatcher = new EventDispatcher();

    /**
     * 获取服务实例
     *
     * @return 实例
     */
    public static ChatMonitorAccessibilityService getInstance() {
        return serviceInstance;
    }

    /**
     * 获取监听器分派器
     *
     * @return 分派器
     */
    public static EventDispatcher getDispatcher() {
        return dispatcher;
    }

    public interface ErrorHandler {
        void onError(Exception e);
    }

    private static ErrorHandler errorHandler;

    public static void setErrorHandler(ErrorHandler errorHandler) {
        ChatMonitorAccessibilityService.errorHandler = errorHandler;
    }

    @Override
    public List<AccessibilityWindowInfo> getWindows() {
        return super.getWindows();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AppContextHolder.accessibilityRunning = true;
        serviceInstance = this;
        if (event == null) return;

        //显式获取包名
        CharSequence pkg = event.getPackageName();
        if (pkg == null) return;

        if (AppContextHolder.getInstance().shouldHandleAccessibilityEvent(event)) {
            dispatcher.dispatch(pkg.toString(), event.getEventType(), event);
        }
    }

    @Override
    public void onInterrupt() {
        serviceInstance = null;
        AppContextHolder.accessibilityRunning = false;
    }

    @Override
    protected void onServiceConnected() {
        serviceInstance = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        serviceInstance = null;
        AppContextHolder.accessibilityRunning = false;
        return super.onUnbind(intent);
    }

    public interface EventListener {
        /**
         * 控件事件回掉方法
         *
         * @param pkg   当前显示窗口对应的包名
         * @param type  事件类型
         * @param event 事件内容
         */
        void onEvent(String pkg, int type, AccessibilityEvent event);
    }

    public static class EventDispatcher {

        private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

        Map<String, LinkedList<CallTiming>> timings = new ArrayMap<>();

        static class CallTiming {
            long durationMs;
            long timestampMs;

            public CallTiming(long durationMs, long timestampMs) {
                this.durationMs = durationMs;
                this.timestampMs = timestampMs;
            }
        }

        // Drops entries older than the window and sums the durations of the rest
        private long sumRecentDuration(LinkedList<CallTiming> list, long windowLength) {
            long sum = 0;
            for (int i = list.size() - 1; i >= 0; i--) {
                CallTiming timing = list.get(i);
                if (timing.timestampMs + windowLength < System.currentTimeMillis()) {
                    list.remove(i);
                } else {
                    sum += timing.durationMs;
                }
            }
            return sum;
        }

        private void dispatch(String pkg, int type, AccessibilityEvent event) {
            for (EventListener listener : listeners) {
                try {
                    long startTimestamp = System.currentTimeMillis();
                    listener.onEvent(pkg, type, event);
                    long endTimestamp = System.currentTimeMillis();
                    LinkedList<CallTiming> call = timings.get(listener.getClass().getSimpleName());
                    if (call == null) {
                        call = new LinkedList<>();
                    }
                    long timeCost = endTimestamp - startTimestamp;
                    call.add(new CallTiming(timeCost, System.currentTimeMillis()));
                    timings.put(listener.getClass().getSimpleName(), call);
                    long recentDuration = sumRecentDuration(call, 10 * 60 * 1000);
                    if (timeCost > 100) {
                        AppLog.info(listener.getClass().getSimpleName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + timeCost + " " + recentDuration);
                    } else if (timeCost > 1) {
                        AppLog.debug(listener.getClass().getSimpleName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + timeCost + " " + recentDuration);
                    }
                } catch (Exception e) {
                    if (errorHandler != null) {
                        errorHandler.onError(e);
                    }
                    e.printStackTrace();
                }
            }
        }

        public void addListener(EventListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(EventListener listener) {
            listeners.remove(listener);
        }
    }

}
