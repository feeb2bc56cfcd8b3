/*
 * Tests the two chat monitor services and the rule listener. Notifications and accessibility
 * events pass from the services through static dispatchers to the registered listeners, and only
 * the chat packages get through. A listener that throws has its exception sent to the error
 * handler. ChatEventListener checks posted messages against the rules in AppDatabase; a matching
 * enabled rule vibrates and plays its ring, and each post's title is recorded in the ChatMonitor
 * database. Because the dispatchers and the error handler are static, each test removes what it
 * registered inside finally blocks.
 */
package com.telmera.antirecall.chatMonitor;

import android.app.Notification;
import android.os.Process;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.view.accessibility.AccessibilityEvent;

import com.telmera.antirecall.AppCase;
import com.telmera.antirecall.app.App;
import com.telmera.antirecall.app.AppDatabase;
import com.telmera.antirecall.notice.db.ConditionEntity;
import com.telmera.antirecall.notice.db.ConditionEntity.Function;
import com.telmera.antirecall.notice.db.ConditionEntity.Scope;
import com.telmera.antirecall.notice.db.ConditionEntity.Software;
import com.telmera.antirecall.notice.db.RuleEntity;
import com.telmera.antirecall.notice.db.VibrationEntity;
import com.telmera.chatmonitor.ChatMonitor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatMonitorTest extends AppCase {
    /**
     * Records every listener call in arrival order. The list is compared as a whole, so an extra
     * or missing call fails the test.
     */
    private final List<String> seen = new ArrayList<>();

    private static StatusBarNotification notification(String pkg, String ticker) {
        // Only the ticker is set; it reaches the listeners as tickerText, as the expected log
        // lines show.
        Notification notification = new Notification.Builder(App.appContext, "chat").setTicker(ticker).build();
        // Every notification gets id 1 and the same tag, so two notifications differ only in their
        // package.
        return new StatusBarNotification(pkg, pkg, 1, "tag", 0, 0, notification, Process.myUserHandle(), null, 0);
    }

    /**
     * Logs only the package and ticker for a post, and the package and reason for a removal; the
     * extras are ignored.
     */
    private final ChatMonitorNotificationListenerService.NotificationListener recorder = new ChatMonitorNotificationListenerService.NotificationListener() {
        @Override
        public void onPosted(String pkg, String firstExtra, String secondExtra, String tickerText, StatusBarNotification sbn) {
            seen.add("posted " + pkg + " " + tickerText);
        }

        @Override
        public void onRemoved(String pkg, String firstExtra, String secondExtra, String tickerText, int reason, StatusBarNotification sbn) {
            seen.add("removed " + pkg + " " + reason);
        }
    };

    @Test
    public void chatNotificationsReachTheListenersAndAreDismissedByKey() {
        ChatMonitorNotificationListenerService service = Robolectric.setupService(ChatMonitorNotificationListenerService.class);
        // The connected callback is called directly because nothing binds the listener here. The
        // later flag assertion depends on the service having connected and handled calls.
        service.onListenerConnected();
        ChatMonitorNotificationListenerService.getDispatcher().addListener(recorder);
        try {
            // Four packages are posted, but the expected log has entries for only the first three,
            // so the last package is filtered out.
            for (String pkg : new String[]{"com.tencent.mobileqq", "com.tencent.tim", "com.tencent.mm", "com.example.other"})
                service.onNotificationPosted(notification(pkg, "Alice: hi"));
            // Reason 2 reaches onRemoved unchanged. The removal for the non-chat package is
            // dropped, just like its post.
            service.onNotificationRemoved(notification("com.tencent.mm", "x"), null, 2);
            service.onNotificationRemoved(notification("com.example.other", "x"), null, 2);
        } finally {
            // The dispatcher is static and outlives this test, so the recorder is removed even
            // when a call throws.
            ChatMonitorNotificationListenerService.getDispatcher().removeListener(recorder);
        }
        assertEquals(Arrays.asList("posted com.tencent.mobileqq Alice: hi", "posted com.tencent.tim Alice: hi",
                "posted com.tencent.mm Alice: hi", "removed com.tencent.mm 2"), seen);
        // A static flag shared with other code; it is expected to be true once the service has
        // connected and handled the calls above.
        assertTrue(AppContextHolder.notificationRunning);

        StatusBarNotification active = notification("com.tencent.mm", "y");
        // The shadow's active list is what getActiveNotifications returns, so a count of 0 shows
        // the dismissal removed the notification from it.
        shadowOf(service).addActiveNotification(active);
        ChatMonitorNotificationListenerService.dismissNotification(active);
        assertEquals(0, service.getActiveNotifications().length);
    }

    @Test
    public void throwingListenerReachesTheErrorHandler() {
        List<Exception> errors = new ArrayList<>();
        // Exceptions from listeners go to this handler instead of out of onNotificationPosted.
        // That is why the post below returns normally and the assertion after it can run.
        ChatMonitorNotificationListenerService.setErrorHandler(errors::add);
        ChatMonitorNotificationListenerService.NotificationListener broken = new ChatMonitorNotificationListenerService.NotificationListener() {
            @Override
            public void onPosted(String pkg, String firstExtra, String secondExtra, String tickerText, StatusBarNotification sbn) {
                throw new IllegalStateException("broken");
            }

            @Override
            public void onRemoved(String pkg, String firstExtra, String secondExtra, String tickerText, int reason, StatusBarNotification sbn) {
            }
        };
        ChatMonitorNotificationListenerService.getDispatcher().addListener(broken);
        try {
            Robolectric.setupService(ChatMonitorNotificationListenerService.class).onNotificationPosted(notification("com.tencent.mm", "z"));
        } finally {
            ChatMonitorNotificationListenerService.getDispatcher().removeListener(broken);
            // Clearing the handler keeps later tests from adding errors to this test's list.
            ChatMonitorNotificationListenerService.setErrorHandler(null);
        }
        // Only the first error is checked; get(0) throws if nothing reached the handler.
        assertEquals("broken", errors.get(0).getMessage());
    }

    @Test
    public void accessibilityEventsOfChatAppsReachTheListenersTimed() {
        ChatMonitorAccessibilityService service = Robolectric.setupService(ChatMonitorAccessibilityService.class);
        // The dispatcher keeps this listener's call timings under the simple name of the lambda's
        // class, which is the key used below.
        ChatMonitorAccessibilityService.EventListener listener = (pkg, type, event) -> seen.add(pkg + " " + type);
        ChatMonitorAccessibilityService.getDispatcher().addListener(listener);
        // A timing older than the ten-minute window goes even when the listener is fast.
        LinkedList<ChatMonitorAccessibilityService.EventDispatcher.CallTiming> timings = new LinkedList<>();
        // The timestamp is 11 * 60 * 1000 = 660,000 ms in the past, which is beyond the 600,000 ms
        // of a ten-minute window.
        timings.add(new ChatMonitorAccessibilityService.EventDispatcher.CallTiming(5, System.currentTimeMillis() - 11 * 60 * 1000));
        // The timing map is reachable from the test, so the old entry can be planted before any
        // event arrives.
        ChatMonitorAccessibilityService.getDispatcher().timings.put(listener.getClass().getSimpleName(), timings);
        try {
            for (String pkg : new String[]{"com.tencent.mm", "com.example.other"}) {
                AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
                event.setPackageName(pkg);
                service.onAccessibilityEvent(event);
            }
        } finally {
            ChatMonitorAccessibilityService.getDispatcher().removeListener(listener);
        }
        assertEquals(Arrays.asList("com.tencent.mm " + AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED), seen);
        // One handled event leaves exactly one entry: the planted old entry was dropped and the
        // new call's timing was added, so the size is 1 and not 2.
        assertEquals(1, ChatMonitorAccessibilityService.getDispatcher().timings.get(listener.getClass().getSimpleName()).size());
    }

    @Test
    public void matchingMessageVibratesAndRingsUntilTheRulesChange() {
        // Makes the user a member for 30 days before any rule is stored or used.
        makeMember(30);
        AppDatabase db = AppDatabase.getInstance();
        // Patterns are stored under names, and rules refer to them by those names, here A and B.
        db.vibrationDao().insert(new VibrationEntity("A", 0, new long[]{0, 300}));
        db.vibrationDao().insert(new VibrationEntity("B", 1, new long[]{0, 50, 50, 50}));
        // The database numbers the two rules 1 and 2 in insert order, which matches the rule ids
        // given to the hello and bye conditions below.
        RuleEntity hello = new RuleEntity(0, 0, "hello", "A", "ding.wav", "", null);
        // Only the hello rule is enabled. The bye rule stays disabled, so a message containing
        // "bye" triggers nothing.
        hello.enabled = true;
        db.rulesDao().insert(hello);
        db.rulesDao().insert(new RuleEntity(0, 1, "bye", "B", "", "", null));
        db.conditionsDao().insert(new ConditionEntity(0, 1, 0, Software.all, Scope.content, Function.contains, "hello"));
        db.conditionsDao().insert(new ConditionEntity(0, 2, 0, Software.all, Scope.content, Function.contains, "bye"));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every ring source reports a 100 ms length with no delay, so players can be prepared and
        // started. The create listener collects each new player's shadow so its state can be
        // checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Vibrator vibrator = App.appContext.getSystemService(Vibrator.class);
        ChatEventListener listener = new ChatEventListener();

        // This message matches only the disabled rule, so no pattern is set and no player is
        // created. Its title is still recorded, as the query below shows.
        listener.onPosted("com.tencent.mobileqq", "Q群", "Bob: bye", "", null);
        assertNull(shadowOf(vibrator).getPattern());
        assertTrue(players.isEmpty());
        // "say hello" contains the keyword, so the enabled rule fires: the vibrator gets pattern A
        // and the ring player is started.
        listener.onPosted("com.tencent.mm", "W群", "Bob: say hello", "", null);
        assertArrayEquals(new long[]{0, 300}, shadowOf(vibrator).getPattern());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // A title is stored only in the dao of the app that posted it: the first title is in
        // qqDao, and the second is in weChatDao but not in qqDao.
        assertTrue(Arrays.asList(ChatMonitor.getDatabase().qqDao().queryAllTitles()).contains("Q群"));
        assertFalse(Arrays.asList(ChatMonitor.getDatabase().qqDao().queryAllTitles()).contains("W群"));
        assertTrue(Arrays.asList(ChatMonitor.getDatabase().weChatDao().queryAllTitles()).contains("W群"));

        // The first stored rule is the hello rule. Changing its vibration name to B updates only
        // the database row at this point.
        RuleEntity changed = db.rulesDao().queryAll()[0];
        changed.vibrationName = "B";
        db.rulesDao().update(changed);
        // Reloads the static rule cache from the database, so the changed vibration name applies
        // to the next message.
        ChatEventListener.synchronizeRules();
        listener.onPosted("com.tencent.mm", "W群", "Bob: hello again", "", null);
        assertArrayEquals(new long[]{0, 50, 50, 50}, shadowOf(vibrator).getPattern());

        db.vibrationDao().insert(new VibrationEntity("Z", 2, new long[]{0, 0}));
        // Two rules that should not vibrate: one names a pattern that does not exist, the other
        // names a pattern of two zeros.
        for (String vibration : new String[]{"missing", "Z"}) {
            RuleEntity silent = new RuleEntity(0, 2, "silent", vibration, "", "", null);
            silent.getVibeList();
            silent.playVibrate(App.appContext);
        }
        // Neither call replaced the last pattern, so the vibrator still reports B.
        assertArrayEquals(new long[]{0, 50, 50, 50}, shadowOf(vibrator).getPattern());
    }
}
