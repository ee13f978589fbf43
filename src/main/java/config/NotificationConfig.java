package config;

import android.app.Notification;
import android.content.Context;

import notification.ProgressNotifier;

/**
 * Builds and shows the timer service's foreground notification, whose actions are sent back to the
 * service (com.solnoto.timer.STOP|PAUSE|RESUME|ADD_TIME) in the package set here.
 */
public interface NotificationConfig {
    int getNotificationId();

    /** Seconds that the ADD_TIME action adds. */
    int getAddTimeStep();

    void setPackageName(String packageName);

    Notification buildNotification(ProgressNotifier notifier, Context context);

    void showNotification(ProgressNotifier notifier, Context context);
}
