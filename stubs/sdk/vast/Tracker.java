/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as vast.Tracker): calls an ad's tracking URLs (impressions, events, dialog steps) with
 * a GET each, off the caller's thread; a failed call is logged and dropped.
 */
package vast;

import android.util.Log;

import com.instreamatic.vast.model.VASTDialogStep;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Tracker {
    private static final String TAG = "Adman.Tracker";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "adman-tracker");
        thread.setDaemon(true);
        return thread;
    });

    private Tracker() {
    }

    public static void sendStep(VASTDialogStep step) {
        if (step != null) {
            sendUrls(step.trackingUrls);
        }
    }

    public static void sendUrls(List<String> urls) {
        for (String url : urls) {
            sendUrl(url);
        }
    }

    public static void sendUrl(final String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        executor.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                int code = connection.getResponseCode();
                if (code >= 400) {
                    Log.w(TAG, "Tracking " + url + " answered " + code);
                }
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "Tracking " + url + " failed: " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
