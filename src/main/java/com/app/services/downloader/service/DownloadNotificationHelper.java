/*
 * Builds and posts the download service's notifications: an ongoing progress notification under id
 * 2536, which can also be made the owning service's foreground notification, and error and
 * completion notifications that share id 1359. All of them open MainActivity through the one
 * PendingIntent from createMainActivityIntent. createProgressBuilder is the shared path for
 * progress: buildNotification uses it for startForeground and showProgressNotification for later
 * updates, so both post the same layout under the same id. startForegroundNotification casts the
 * context to Service, so it needs the helper to have been created with a Service.
 */
package com.app.services.downloader.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import app.resources.ToolUtils;

import com.app.ui.activity.MainActivity;

import java.util.Locale;

import solnoto.net.huawei.R;

public class DownloadNotificationHelper {

    /**
     * Channel every builder here is created on; on Android 8 and later the channel must already
     * exist or posts do not appear.
     */
    private final String channelId;
    private final Context context;
    private NotificationManager notificationManager;

    /*package*/ DownloadNotificationHelper(Context context, String channelId) {
        this.context = context;
        // Fetched once and reused by every notify and cancel call below.
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.channelId = channelId;
    }

    /**
     * Every notification uses request code 0 and an equal intent, so they all resolve to one
     * matching PendingIntent. The extra is not part of that match, and FLAG_UPDATE_CURRENT keeps
     * it current while letting it fire any number of times.
     */
    private PendingIntent createMainActivityIntent() {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is required when starting an activity from a notification, and CLEAR_TASK drops
        // any existing task so MainActivity starts fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("com.app.EXTRA_START_ID", 102);
        return PendingIntent.getActivity(context, 0, intent, ToolUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private Notification buildNotification(int total, int progress) {
        Notification mNotification = createProgressBuilder(total, progress).build();
        // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all, which
        // this foreground notification relies on.
        mNotification.flags = mNotification.flags | Notification.FLAG_NO_CLEAR;
        return mNotification;
    }

    public NotificationCompat.Builder createProgressBuilder(int total, int progress) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setAutoCancel(false);

        String res = context.getResources().getString(R.string.downloader_notification_content);
        builder.setTicker(context.getResources().getString(R.string.downloader_notification_ticker));
        builder.setContentTitle(context.getResources().getString(R.string.downloader_notification_title));
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setContentIntent(createMainActivityIntent());
        // Ongoing means the user cannot swipe it away while a download runs.
        builder.setOngoing(true);
        // prog and totalVal keep the caller's values for the progress bar, while the text below
        // uses progress and total, which the -100 branch rewrites.
        int prog = progress;
        int totalVal = total;
        // A value of -100 is shown as "0 of 1" with a bar maximum of 100
        if (progress == -100) {
            // prog becomes 100, so that is the bar's maximum, while the text receives total 0 and
            // progress 1.
            prog = Math.abs(progress);
            progress = 1;
            total = 0;
        }
        String trackStr = ToolUtils.formatPlural(total, R.string.track, R.string.tracks, R.string.tracks2, false);
        // Format arguments go in the order total, its plural word, progress, so the string
        // resource must expect a number, a string, then a number.
        builder.setContentText(String.format(Locale.getDefault(), res,
                total, trackStr, progress));
        // setProgress takes (max, current): the bar's maximum is the caller's progress and its
        // current value the caller's total, so total 4 with progress 10 draws 4 of 10.
        builder.setProgress(prog, totalVal, false);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.build();
        return builder;
    }

    public void showErrorNotification(String errorMessage,
                                      int downloadCount,
                                      int totalCount,
                                      int position) {
        String res = context.getResources().getString(R.string.downloader_notification_error_title);
        // The title is formatted from position and totalCount in that order.
        String title = String.format(Locale.getDefault(), res, position, totalCount);

        // The error notification plays the default notification sound, unlike the progress one.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentText(errorMessage);
        builder.setSmallIcon(android.R.drawable.ic_menu_close_clear_cancel);
        builder.setContentIntent(createMainActivityIntent());
        builder.setOngoing(false);
        builder.setSound(soundUri);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        Notification mNotification = builder.build();
        mNotification.flags = mNotification.flags | Notification.FLAG_NO_CLEAR;
        // Posted under 1359, the same id as showCompleteNotification, so whichever is posted later
        // replaces the other.
        notificationManager.notify(1359, builder.build());
    }

    public void showProgressNotification(int total, int progress) {
        Notification notification = createProgressBuilder(total, progress).build();
        // Same id as the foreground notification, so each call updates it in place;
        // ONLY_ALERT_ONCE keeps repeated progress updates from alerting again.
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR | Notification.FLAG_ONLY_ALERT_ONCE;
        notificationManager.notify(2536, notification);
    }

    public void showCompleteNotification(int downloadCount) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setAutoCancel(true);
        builder.setContentTitle(context.getResources().getString(R.string.downloader_notification_complete_title));
        String trackStr = ToolUtils.formatPlural(downloadCount, R.string.track, R.string.tracks, R.string.tracks2, false);

        // The same resource serves both non-singular forms here, so only the singular wording
        // differs.
        String downloadStr = ToolUtils.formatPlural(downloadCount, R.string.downloaded_one, R.string.downloaded_several, R.string.downloaded_several, false);

        String res = context.getResources().getString(R.string.downloader_notification_complete_content);
        // Arguments are the downloaded word, the count, then the track word.
        builder.setContentText(String.format(Locale.getDefault(), res, downloadStr, downloadCount, trackStr));
        builder.setSmallIcon(android.R.drawable.ic_menu_save);
        builder.setContentIntent(createMainActivityIntent());
        builder.setOngoing(false);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.build();

        Notification completeNotification = builder.build();
        completeNotification.flags = completeNotification.flags | Notification.FLAG_NO_CLEAR;

        notificationManager.notify(1359, builder.build());
    }

    public void startForegroundNotification(int total, int progress) {
        // The notification goes to startForeground under 2536, the id showProgressNotification
        // also uses, so later progress updates replace it.
        Notification mNotification = buildNotification(total, progress);
        ((Service) context).startForeground(2536, mNotification);
    }

    public void cancelNotification() {
        // Removes only the progress and foreground notification; an error or completion
        // notification under 1359 stays.
        notificationManager.cancel(2536);
    }
}
