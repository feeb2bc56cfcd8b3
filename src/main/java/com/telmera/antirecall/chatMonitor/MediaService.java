/*
 * Plays audio files from notifications that have a small and an expanded custom layout, whose
 * buttons send broadcasts back to a receiver registered by the service. showNotification starts
 * the service, takes the next id, posts a paused notification and keeps it in the static
 * notifications map, which is what the receiver later reads title, text and path from. One
 * MediaPlayer is shared by all notifications: the receiver's currentId marks which id owns it, and
 * a progress thread reposts that notification while it stays the owner. A proximity listener holds
 * a screen-off wake lock while audio plays through the earpiece, and the static speakerOn flag
 * feeds every notification build.
 */
package com.telmera.antirecall.chatMonitor;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.media.MediaBrowserCompat;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.telmera.antirecall.R;
import com.telmera.antirecall.app.App;
import com.telmera.antirecall.utils.AppConstants;
import com.telmera.antirecall.utils.AppLog;

import strings.codec.decoder.StringDecoder;

import java.io.File;
import java.util.List;

public class MediaService extends MediaBrowserServiceCompat {
    /**
     * Set as intent actions by createActionIntent and registered in onCreate's filter. The
     * receiver picks its behaviour from the code extra, not from which action arrived.
     */
    static final String speakerAction = StringDecoder.decode(new byte[]{},
            new byte[]{});
    static final String earpieceAction = StringDecoder.decode(new byte[]{}, new byte[]{});
    static final String playAction = StringDecoder.decode(new byte[]{}, new byte[]{});
    static final String pauseAction = StringDecoder.decode(new byte[]{}, new byte[]{});
    static final String rewindAction = StringDecoder.decode(new byte[]{}, new byte[]{});
    static final String forwardAction = StringDecoder.decode(new byte[]{}, new byte[]{});
    static final String cancelAction = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Extra keys written by createActionIntent.
     */
    static final String extraCode = StringDecoder.decode(new byte[]{}, new byte[]{});
    static final String extraId = StringDecoder.decode(new byte[]{}, new byte[]{});
    static final String extraPath = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Holds the notification built by showNotification for each live id; reposted versions are not
     * stored here. An id's presence keeps its progress thread looping and lets the receiver act on
     * its clicks, and case 7 removes it.
     */
    static SparseArray<Notification> notifications = new SparseArray<>();
    /**
     * Static, so a toggle from any notification changes how every later build and the proximity
     * listener behave; it starts as speaker.
     */
    static boolean speakerOn = true;
    /**
     * The one player shared by all notifications; set to null in onDestroy, which the progress
     * thread checks.
     */
    MediaPlayer player;
    /**
     * Set to this in onCreate so the inner receiver can call the foreground methods.
     */
    MediaService service;
    ControlReceiver receiver = null;
    SensorManager sensorManager;
    SensorEventListener proximityListener;

    /**
     * Derives a total-time label from the file size rather than from the decoded audio. The
     * current time is shown in whole seconds and only one of play/pause is visible. Each button
     * gets its own PendingIntent carrying this id and a code from 1 to 7.
     */
    private static Notification buildNotification(final int notificationId, final String notificationTitle, final String notificationTexts,
                                                  final String notificationPath, int currentTime, boolean isPlaying, boolean speakerOn) {
        AppLog.trace(notificationId + " " + notificationTitle);
        String CHANNEL_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
        long length = new File(notificationPath).length();
        // Example: a 50000-byte file gives 12.5 and a 20000-byte file gives 5.0.
        float forTime = (float) length / 4000;
        String sForTime = Float.toString(forTime);
        String stotalTime;
        // Above 40000 bytes the value is at least 10, so two characters keep the integer part
        // ("12.5" becomes "12"). Smaller files keep three characters ("5.0" stays "5.0").
        if (length > 40000)
            stotalTime = sForTime.substring(0, 2);
        else stotalTime = sForTime.substring(0, 3);

        RemoteViews sWXVoice = new RemoteViews(App.context.getPackageName(), R.layout.notification_wechat_voice_small);
        RemoteViews bWXVoice = new RemoteViews(App.context.getPackageName(), R.layout.notification_wechat_voice_big);

        sWXVoice.setTextViewText(R.id.title, notificationTitle);
        sWXVoice.setTextViewText(R.id.text, notificationTexts);
        sWXVoice.setImageViewResource(R.id.btn_play, R.drawable.ic_play);
        sWXVoice.setImageViewResource(R.id.btn_pause, R.drawable.ic_pause);

        bWXVoice.setTextViewText(R.id.title, notificationTitle);
        bWXVoice.setTextViewText(R.id.text, notificationTexts);
        // Integer division, so 2500 ms is shown as "2".
        bWXVoice.setTextViewText(R.id.time_current, String.valueOf(currentTime / 1000));
        bWXVoice.setTextViewText(R.id.time_total, stotalTime);
        bWXVoice.setImageViewResource(R.id.btn_earpiece, R.drawable.ic_earpiece);
        bWXVoice.setImageViewResource(R.id.btn_speaker, R.drawable.ic_speaker);

        bWXVoice.setImageViewResource(R.id.btn_play, R.drawable.ic_play);
        bWXVoice.setImageViewResource(R.id.btn_pause, R.drawable.ic_pause);
        bWXVoice.setImageViewResource(R.id.btn_replay_2, R.drawable.ic_replay_2);
        bWXVoice.setImageViewResource(R.id.btn_forward_2, R.drawable.ic_forward_2);
        bWXVoice.setImageViewResource(R.id.btn_cancel, R.drawable.ic_cancel);

        if (isPlaying) {
            sWXVoice.setViewVisibility(R.id.btn_pause, View.VISIBLE);
            sWXVoice.setViewVisibility(R.id.btn_play, View.GONE);
            bWXVoice.setViewVisibility(R.id.btn_pause, View.VISIBLE);
            bWXVoice.setViewVisibility(R.id.btn_play, View.GONE);
        } else {
            sWXVoice.setViewVisibility(R.id.btn_play, View.VISIBLE);
            sWXVoice.setViewVisibility(R.id.btn_pause, View.GONE);
            bWXVoice.setViewVisibility(R.id.btn_play, View.VISIBLE);
            bWXVoice.setViewVisibility(R.id.btn_pause, View.GONE);
        }
        // On speaker the earpiece button is shown, since it is the one that switches routing (code
        // 6), and the reverse when on the earpiece.
        if (speakerOn) {
            bWXVoice.setViewVisibility(R.id.btn_earpiece, View.VISIBLE);
            bWXVoice.setViewVisibility(R.id.btn_speaker, View.GONE);
        } else {
            bWXVoice.setViewVisibility(R.id.btn_earpiece, View.GONE);
            bWXVoice.setViewVisibility(R.id.btn_speaker, View.VISIBLE);
        }
        // These codes are the case labels in ControlReceiver.onReceive.
        PendingIntent SPlay = createActionIntent(playAction, notificationId, 1);
        PendingIntent SPause = createActionIntent(pauseAction, notificationId, 2);
        // Also used below as the delete intent, so swiping the notification away runs the same
        // code-7 handling as the cancel button.
        PendingIntent BDismiss = createActionIntent(cancelAction, notificationId, 7);
        PendingIntent BRewind = createActionIntent(rewindAction, notificationId, 3);
        PendingIntent BForward = createActionIntent(forwardAction, notificationId, 4);
        PendingIntent BEarpiece = createActionIntent(earpieceAction, notificationId, 6);
        PendingIntent BSpeaker = createActionIntent(speakerAction, notificationId, 5);

        sWXVoice.setOnClickPendingIntent(R.id.btn_play, SPlay);
        sWXVoice.setOnClickPendingIntent(R.id.btn_pause, SPause);
        bWXVoice.setOnClickPendingIntent(R.id.btn_play, SPlay);
        bWXVoice.setOnClickPendingIntent(R.id.btn_pause, SPause);
        bWXVoice.setOnClickPendingIntent(R.id.btn_cancel, BDismiss);
        bWXVoice.setOnClickPendingIntent(R.id.btn_replay_2, BRewind);
        bWXVoice.setOnClickPendingIntent(R.id.btn_forward_2, BForward);
        bWXVoice.setOnClickPendingIntent(R.id.btn_earpiece, BEarpiece);
        bWXVoice.setOnClickPendingIntent(R.id.btn_speaker, BSpeaker);

        Bundle bundle = new Bundle();
        bundle.putString(extraPath, notificationPath);
        return new NotificationCompat.Builder(App.context, CHANNEL_ID)
                .setContentTitle(notificationTitle)
                .setContentText(notificationTexts)
                .setSmallIcon(R.drawable.ic_notification)
                .setExtras(bundle)
                .setDeleteIntent(BDismiss)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(sWXVoice)
                .setCustomBigContentView(bWXVoice)
                .build();
    }

    /**
     * The request code notificationId * 10 + code keeps every button of every notification a
     * separate PendingIntent. For example, id 3 with code 5 gives 35, and because codes stay below
     * 10 they never collide with id 4's range of 41 to 47. FLAG_UPDATE_CURRENT replaces the extras
     * when the same button is rebuilt. The intent has no component, so it reaches whatever
     * receiver matches the action.
     */
    public static PendingIntent createActionIntent(String action, int notificationId, int code) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(extraId, notificationId);
        intent.putExtra(extraCode, code);
        return PendingIntent.getBroadcast(App.context, notificationId * 10 + code, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Invoked by the prepared listener set in onCreate; it starts the field player and ignores its
     * argument.
     */
    private void startPlayback(MediaPlayer player) {
        this.player.start();
    }

    /**
     * Starts the service first so onCreate registers the receiver before any button can be
     * pressed. It then posts the notification in a paused state at position 0 and records it in
     * the map.
     */
    public static void showNotification(String title, String texts, String path) {
        AppLog.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + title + StringDecoder.decode(new byte[]{}, new byte[]{}) + texts + StringDecoder.decode(new byte[]{}, new byte[]{}) + path
                + StringDecoder.decode(new byte[]{},
                new byte[]{}));
        App.context.startService(new Intent(App.context, MediaService.class));

        // Pre-increment, so each call claims an id one past the shared counter.
        int notificationId = ++AppConstants.lastNotificationId;
        Notification notification = buildNotification(notificationId, title, texts, path, 0, false, speakerOn);
        AppConstants.postNotification(notificationId, notification);
        notifications.put(notificationId, notification);
    }

    @Override
    public MediaBrowserServiceCompat.BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        AppLog.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + clientUid + StringDecoder.decode(new byte[]{}, new byte[]{}) + clientPackageName + StringDecoder.decode(new byte[]{}, new byte[]{}) + rootHints);
        return null;
    }

    @Override
    public void onLoadChildren(String parentId, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Only logs.
        AppLog.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + parentId + StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
    }

    @Override
    public void onCreate() {
        AppLog.log("");
        service = this;
        player = new MediaPlayer();
        // Playback begins once preparation completes, after the receiver has loaded a file.
        player.setOnPreparedListener(
                player -> startPlayback(player)
        );
        // Listens for all seven button actions until onDestroy unregisters it.
        receiver = new ControlReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(playAction);
        filter.addAction(pauseAction);
        filter.addAction(rewindAction);
        filter.addAction(forwardAction);
        filter.addAction(earpieceAction);
        filter.addAction(speakerAction);
        filter.addAction(cancelAction);
        registerReceiver(receiver, filter);
        sensorManager = (SensorManager) getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Its maximum range is later used as the "far" reading.
        Sensor proximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Turns the screen off while the earpiece is held close during playback
        sensorManager.registerListener(proximityListener = new SensorEventListener() {

            // Created lazily and set back to null on release, so the next near reading creates a
            // fresh lock.
            PowerManager.WakeLock wakeLock;

            private void acquireWakeLock() {
                PowerManager pm = (PowerManager) getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (wakeLock == null) {
                    wakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                            StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                }
                // The 60-second timeout lets the lock lapse by itself if no far reading arrives.
                // Repeated near readings acquire again, stacking on the reference-counted lock.
                wakeLock.acquire(60 * 1000L);
            }

            private void releaseWakeLock() {
                if (wakeLock == null) return;
                // Turning off reference counting before release lets this single release free
                // every stacked acquire at once.
                wakeLock.setReferenceCounted(false);
                wakeLock.release();
                wakeLock = null;
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                float distance = event.values[0];
                // A reading equal to the maximum range counts as far and any smaller value counts
                // as near. The screen is only blanked when something is near during earpiece
                // playback.
                if (player != null && player.isPlaying() && !speakerOn) {
                    if (distance == proximity.getMaximumRange()) {
                        releaseWakeLock();
                    } else {
                        acquireWakeLock();
                    }
                } else {
                    // When not playing through the earpiece, near readings are ignored, but a far
                    // reading still drops any lock left from earlier.
                    if (distance == proximity.getMaximumRange()) {
                        releaseWakeLock();
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        }, proximity, SensorManager.SENSOR_DELAY_NORMAL);
        super.onCreate();
    }

    @Override
    public synchronized void onDestroy() {
        AppLog.log("");
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        unregisterReceiver(receiver);
        sensorManager.unregisterListener(proximityListener);
        stopForeground(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + startId + StringDecoder.decode(new byte[]{}, new byte[]{}) + flags);
        if (intent != null && intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                AppLog.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + intent.getExtras().get(key) + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Keeps the owning notification's time display current. It polls the player under the service
     * lock and reposts while playing, and it exits once the notification is removed or another id
     * takes the player.
     */
    class NotificationProgressThread extends Thread {
        private final int            notificationId;
        private final String         title;
        private final String         text;
        private final String         path;
        boolean shortInterval;

        public NotificationProgressThread(int notificationId, String title, final String notificationTexts, String notificationPath) {
            this.notificationId = notificationId;
            this.title = title;
            this.text = notificationTexts;
            this.path = notificationPath;
        }

        @Override
        public void run() {
            super.run();
            // While paused the loop keeps running without reposting, so when the same id resumes,
            // this thread carries on and case 1 does not start a second one.
            while (notifications.get(notificationId) != null && receiver.currentId == notificationId) {
                int i;
                boolean playing;
                synchronized (MediaService.this) {
                    if (player == null) return;
                    i = player.getCurrentPosition();
                    playing = player.isPlaying();
                }

                // Polls faster in the first second. For example, position 600 sleeps 200 ms, while
                // position 1500 sleeps 1000 ms.
                shortInterval = i < 1000;

                if (playing) {
                    AppLog.logNumber(i);
                    Notification notification = buildNotification(notificationId, title, text, path, i, true, speakerOn);
                    AppConstants.postNotification(notificationId, notification);
                }

                // An interrupt is only printed and the loop continues.
                try {
                    if (shortInterval) {
                        Thread.sleep(200);
                    } else {
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles every button broadcast. currentId holds the id whose file is loaded in the player,
     * with 0 meaning none.
     */
    private class ControlReceiver extends BroadcastReceiver {
        int currentId = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            int notificationId = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            int code = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            // Clicks on ids no longer in the map are ignored, which covers dismissed
            // notifications.
            Notification clickedNotification = notifications.get(notificationId);
            if (clickedNotification == null) return;
            // Title, text and path come from the initially stored notification, not from the
            // intent.
            Bundle extras = clickedNotification.extras;
            String notificationTitle = extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String notificationTexts = extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String notificationPath = extras.getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            switch (code) {
                // Play: loads and starts this id's file, or resumes it if it already owns the
                // player, and moves the previous owner back to a paused display.
                case 1:
                    AppLog.log(notificationId + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // From API 24 DETACH keeps the notification posted after leaving foreground;
                    // on older versions false does the same.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        service.stopForeground(STOP_FOREGROUND_DETACH);
                    } else {
                        service.stopForeground(false);
                    }
                    Notification notification = buildNotification(notificationId, notificationTitle, notificationTexts, notificationPath, 0, true, speakerOn);
                    AppConstants.postNotification(notificationId, notification);
                    // When nothing is loaded the code goes straight to loading the file.
                    if (currentId != 0) {
                        if (currentId != notificationId) {
                            Notification playingNotification = notifications.get(currentId);
                            if (playingNotification != null) {
                                Bundle playingExtras = playingNotification.extras;
                                Notification stoppedNotification = buildNotification(currentId, playingExtras.getString(StringDecoder.decode(new byte[]{}, new byte[]{})), playingExtras.getString(StringDecoder.decode(new byte[]{}, new byte[]{})), playingExtras.getString(StringDecoder.decode(new byte[]{}, new byte[]{})), 0, false, speakerOn);
                                AppConstants.postNotification(currentId, stoppedNotification);
                                // The old owner is only stopped if its notification still exists.
                                // Case 7 has already reset the player for a removed one.
                                player.stop();
                            }
                        } else {
                            // Same file already loaded: start resumes from the paused position, or
                            // from the beginning after completion. The file is not reloaded.
                            player.start();
                            service.startForeground(notificationId, notification);
                            break;
                        }
                    }
                    // Replaced on every load, so completion shows this id as paused at 0.
                    // currentId is kept, so the next play takes the resume branch above.
                    player.setOnCompletionListener(player -> {
                        Notification completedNotification = buildNotification(notificationId, notificationTitle, notificationTexts, notificationPath, 0, false, speakerOn);
                        AppConstants.postNotification(notificationId, completedNotification);
                    });

                    try {
                        // The reset returns the player to the idle state that setDataSource
                        // requires, whatever state it was in.
                        player.reset();
                        player.setDataSource(notificationPath);
                        player.prepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                        currentId = 0;
                        AppConstants.postNotification(notificationId, buildNotification(notificationId, notificationTitle, notificationTexts, notificationPath, 0, false, speakerOn));
                        break;
                    }
                    // Ownership is only taken after a successful prepare, which the progress
                    // thread's loop condition relies on.
                    currentId = notificationId;
                    service.startForeground(notificationId, notification);
                    new NotificationProgressThread(notificationId, notificationTitle, notificationTexts, notificationPath).start();
                    break;
                // Pause: not limited to the owner, and the display resets its time to 0.
                case 2:
                    AppLog.log(notificationId + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    player.pause();
                    service.stopForeground(false);
                    Notification pausedNotification = buildNotification(notificationId, notificationTitle, notificationTexts, notificationPath, 0, false, speakerOn);
                    AppConstants.postNotification(notificationId, pausedNotification);
                    break;
                // Rewind and forward act only for the owning id. For example, a seek from 5000 ms
                // lands at 3000 ms, then the notification is rebuilt from the player's reported
                // position.
                case 3:
                    AppLog.log(notificationId + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (notificationId != currentId) break;
                    int rewindTime = 2000;
                    player.seekTo(player.getCurrentPosition() - rewindTime);
                    notification = buildNotification(notificationId, notificationTitle, notificationTexts, notificationPath, player.getCurrentPosition(), player.isPlaying(), speakerOn);
                    AppConstants.postNotification(notificationId, notification);
                    break;
                case 4:
                    AppLog.log(notificationId + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (notificationId != currentId) break;
                    int forwardTime = 2000;
                    player.seekTo(player.getCurrentPosition() + forwardTime);
                    notification = buildNotification(notificationId, notificationTitle, notificationTexts, notificationPath, player.getCurrentPosition(), player.isPlaying(), speakerOn);
                    AppConstants.postNotification(notificationId, notification);
                    break;
                // Speaker: normal audio mode with speakerphone on. The proximity listener stops
                // blanking the screen, and existing notifications show the new button on their
                // next rebuild.
                case 5:
                    AppLog.log(notificationId + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    speakerOn = true;
                    AudioManager audioManager = (AudioManager) getSystemService(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(true);

                    notification = buildNotification(notificationId, notificationTitle, notificationTexts, notificationPath, player.getCurrentPosition(), player.isPlaying(), speakerOn);
                    AppConstants.postNotification(notificationId, notification);
                    break;
                // Earpiece: communication mode with speakerphone off sends playback to the
                // earpiece and turns on proximity screen-off.
                case 6:
                    AppLog.log(notificationId + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    speakerOn = false;
                    AudioManager audioManager1 = (AudioManager) getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    audioManager1.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager1.setSpeakerphoneOn(false);

                    notification = buildNotification(notificationId, notificationTitle, notificationTexts, notificationPath, player.getCurrentPosition(), player.isPlaying(), speakerOn);
                    AppConstants.postNotification(notificationId, notification);
                    break;
                // Cancel: for the owning id, routing returns to the speaker, the foreground
                // notification is removed and the player is reset. currentId is left as it was,
                // but the map removal ends the progress thread.
                case 7:
                    AppLog.log(notificationId + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (notificationId == currentId) {
                        AudioManager audioManager2 = (AudioManager) getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        audioManager2.setSpeakerphoneOn(true);
                        audioManager2.setMode(AudioManager.MODE_NORMAL);
                        service.stopForeground(true);
                        player.reset();
                    }
                    notifications.remove(notificationId);
                    AppConstants.cancelNotification(notificationId);
                    break;
            }
        }
    }
}
