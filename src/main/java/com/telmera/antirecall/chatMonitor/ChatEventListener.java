package com.telmera.antirecall.chatMonitor;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.service.notification.StatusBarNotification;

import com.telmera.antirecall.app.App;
import com.telmera.antirecall.app.AppDatabase;
import com.telmera.antirecall.notice.db.RuleEntity;
import com.telmera.antirecall.utils.AppLog;
import com.telmera.chatmonitor.ChatMonitor;
import com.telmera.chatmonitor.client.QQMessage;
import com.telmera.chatmonitor.client.WeChatMessage;
import com.telmera.chatmonitor.db.MessageEntity;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Applies the rules to the chat notifications: a posted message that a rule matches vibrates the
 * rule's pattern and plays its ring. Its titles feed the rule editor's suggestions.
 */
public class ChatEventListener implements ChatMonitorNotificationListenerService.NotificationListener {

    private static List<RuleEntity> rules;
    private MessageEntity previous;

    /**
     * Reloads the rules from the database, after they changed.
     */
    public static synchronized void synchronizeRules() {
        rules = Arrays.asList(AppDatabase.getInstance().rulesDao().queryAll());
    }

    private static synchronized List<RuleEntity> getRules() {
        if (rules == null) synchronizeRules();
        return rules;
    }

    @Override
    public void onPosted(String pkg, String firstExtra, String secondExtra, String tickerText, StatusBarNotification statusBarNotification) {
        MessageEntity message;
        if (AppContextHolder.WECHAT.equals(pkg)) {
            message = new WeChatMessage(firstExtra, secondExtra);
            ChatMonitor.getDatabase().weChatDao().addTitle(firstExtra);
        } else {
            message = new QQMessage(firstExtra, secondExtra);
            ChatMonitor.getDatabase().qqDao().addTitle(firstExtra);
        }
        for (RuleEntity rule : getRules()) {
            if (rule.conditionMatch(message, previous)) {
                AppLog.info("rule " + rule.title + " matches " + tickerText);
                if (rule.getVibeList().length > 0) rule.playVibrate(App.appContext);
                playRing(rule.ringName);
            }
        }
        previous = message;
    }

    @Override
    public void onRemoved(String pkg, String firstExtra, String secondExtra, String tickerText, int reason, StatusBarNotification statusBarNotification) {
    }

    /**
     * Plays the ring file of that name from the assets' ring folder once.
     */
    private static void playRing(String ringName) {
        if (ringName == null || ringName.length() == 0) return;
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor fd = App.appContext.getAssets().openFd("ring/" + ringName)) {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            player.release();
            AppLog.info("ring " + ringName + " " + e);
        }
    }
}
