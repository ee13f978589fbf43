/*
 * Builds and posts the sleep timer's ongoing notification from a ProgressNotifier.
 * buildNotification makes sure the low-importance channel exists, formats the remaining seconds
 * with TimeFormatter and sets a progress bar out of 100. It then adds pause or resume (chosen by
 * whether the timer is active), add time, and stop. Each action is a service PendingIntent
 * addressed by class name to the timer service in packageName. showNotification rebuilds the whole
 * notification and reposts it under the fixed id, replacing the previous one.
 */
package timerarc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.resources.ToolUtils;
import config.NotificationConfig;
import notification.ProgressNotifier;
import solnoto.net.huawei.R;
import timeformat.TimeFormatter;

/**
 * The sleep timer's notification: time left and progress, a tap opens the timer screen, and the
 * actions pause or resume, add addTimeStep seconds, or stop the timer in ZTimerService.
 */
public class TimerAlarmScheduler implements NotificationConfig {
    /**
     * Fixed id, so each showNotification replaces the single notification instead of adding
     * another; getNotificationId exposes the same value.
     */
    private static final int NOTIFICATION_ID = 43;
    private static final String CHANNEL_ID = "sleep_timer";
    /**
     * Addressed by name through setClassName, so if that service class is renamed, all four
     * actions stop reaching it.
     */
    private static final String SERVICE_CLASS = "com.solnoto.timer.presentation.presentation.ZTimerService";

    private final PendingIntent contentIntent;
    private final int addTimeStep;
    private final TimeFormatter formatter = new TimeFormatter();
    /**
     * Starts as the context's package and can be replaced by setPackageName; action() reads it
     * when building, so a change only affects notifications built afterwards.
     */
    private String packageName;

    public TimerAlarmScheduler(Context context, PendingIntent contentIntent, int addTimeStep) {
        this.contentIntent = contentIntent;
        this.addTimeStep = addTimeStep;
        this.packageName = context.getPackageName();
    }

    @Override
    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

    @Override
    public int getAddTimeStep() {
        return addTimeStep;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public Notification buildNotification(ProgressNotifier notifier, Context context) {
        // Runs on every build; createChannel only creates the channel when it is missing.
        createChannel(context);
        // setOnlyAlertOnce keeps the repeated updates from alerting again, and setOngoing keeps
        // the notification from being swiped away, even while paused.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_player_notification)
                .setContentTitle(context.getString(R.string.pref_timer))
                .setContentText(formatter.format(notifier.getRemaining()))
                .setProgress(100, notifier.getProgress(), false)
                .setContentIntent(contentIntent)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        // Only one of pause or resume is shown at a time, each with its own request code.
        if (notifier.isActive()) {
            builder.addAction(0, context.getString(R.string.timer_pause_button), action(context, "com.solnoto.timer.PAUSE", 1));
        } else {
            builder.addAction(0, context.getString(R.string.timer_resume_button), action(context, "com.solnoto.timer.RESUME", 2));
        }
        // The label shows the step as a time: addTimeStep 300 gives "+5:00", and 3600 gives
        // "+1:00:00".
        builder.addAction(0, "+" + formatter.format(addTimeStep), action(context, "com.solnoto.timer.ADD_TIME", 3));
        builder.addAction(0, context.getString(R.string.cancel_button_text), action(context, "com.solnoto.timer.STOP", 4));
        return builder.build();
    }

    @Override
    public void showNotification(ProgressNotifier notifier, Context context) {
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, buildNotification(notifier, context));
    }

    private PendingIntent action(Context context, String action, int requestCode) {
        Intent intent = new Intent(action).setClassName(packageName, SERVICE_CLASS);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and updates its extras; the flags
        // pass through ToolUtils.withImmutableFlag first.
        return PendingIntent.getService(context, requestCode, intent, ToolUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void createChannel(Context context) {
        // Notification channels exist only from Android 8 (API 26); on older versions the
        // builder's channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only once; later builds find it and leave any settings the
            // user changed untouched.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.pref_timer), NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
        }
    }
}
