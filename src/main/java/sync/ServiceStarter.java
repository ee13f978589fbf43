package sync;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Starts the download service, which puts itself in the foreground with its progress
 * notification; from Android 8 on such a service must be started as a foreground service.
 */
public final class ServiceStarter {

    private ServiceStarter() {
    }

    public static void start(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
