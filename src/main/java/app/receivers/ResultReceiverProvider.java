package app.receivers;

import android.content.Context;
import android.os.Handler;

import com.app.services.CommonResultReceiver;

/**
 * The one receiver of download results in the process: every screen that starts a download
 * registers this same receiver with DownloadService, so the service reports to one place. Results
 * arrive on the main thread.
 */
public final class ResultReceiverProvider {

    private static ResultReceiverProvider instance;

    private final CommonResultReceiver receiver;

    private ResultReceiverProvider(Context context) {
        receiver = new CommonResultReceiver(new Handler(context.getMainLooper()));
    }

    public static synchronized ResultReceiverProvider of(Context context) {
        if (instance == null) {
            instance = new ResultReceiverProvider(context.getApplicationContext());
        }
        return instance;
    }

    public CommonResultReceiver receiver() {
        return receiver;
    }
}
