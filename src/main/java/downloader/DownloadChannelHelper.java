/*
 * Gives the NotificationChannelHelper base class the download channel's settings through
 * overrides: a name read from resources, the id suffix "downloader", low importance, and a
 * configureChannel step that turns off sound, vibration and the badge.
 */
package downloader;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.notification2.NotificationChannelHelper;

import solnoto.net.huawei.R;

/**
 * The channel of the download progress notification: quiet, no badge.
 */
public class DownloadChannelHelper extends NotificationChannelHelper {

    public DownloadChannelHelper(Context context) {
        super(context);
    }

    /**
     * NotificationChannel exists only from Android 8.0 (API 26), which is why this method carries
     * the TargetApi annotation.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    protected void configureChannel(NotificationChannel notificationChannel) {
        // A null sound URI together with null audio attributes leaves the channel without a sound.
        notificationChannel.setSound(null, null);
        notificationChannel.enableVibration(false);
        notificationChannel.setShowBadge(false);
    }

    @Override
    protected String getChannelName() {
        return resources.getString(R.string.downloader_notification_ticker);
    }

    @Override
    protected String getChannelIdSuffix() {
        return "downloader";
    }

    @Override
    protected int getChannelImportance() {
        // With IMPORTANCE_LOW the notification is shown without making a sound.
        return NotificationManager.IMPORTANCE_LOW;
    }
}
