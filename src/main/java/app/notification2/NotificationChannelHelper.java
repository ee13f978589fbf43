/*
 * Base class that builds a notification channel id from the app package name and a subclass
 * suffix. On the first getChannelId call, on API 26 and later, it registers that channel with the
 * system. Subclasses supply the name, importance, suffix and extra channel settings, and the id is
 * cached in the instance after the first call.
 */
package app.notification2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public abstract class NotificationChannelHelper {
    private final Context context;
    private String channelId = null;
    private NotificationManager notificationManager;
    protected final Resources resources;


    public NotificationChannelHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        resources = context.getResources();
    }


    private void createChannelIfNeeded(String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without a NotificationManager no channel is created. getChannelId has already cached
            // the id, so later calls do not retry.
            if (notificationManager == null) {
                return;
            }

            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            // Only a missing channel is created, so changes to configureChannel, getChannelName or
            // getChannelImportance do not reach a device that already has this id.
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(channelId, getChannelName(), getChannelImportance());
                configureChannel(notificationChannel);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    protected abstract void configureChannel(NotificationChannel notificationChannel);

    protected abstract String getChannelName();
    protected abstract String getChannelIdSuffix();

    protected abstract int getChannelImportance();

    public String getChannelId() {
        if (channelId == null) {
            String packageName = context.getPackageName();
            // For package name p and suffix playback, the id is p.playback.
            channelId = String.format(Locale.getDefault(), "%s.%s", packageName, getChannelIdSuffix());
            createChannelIfNeeded(channelId);
        }

        return channelId;
    }

}
