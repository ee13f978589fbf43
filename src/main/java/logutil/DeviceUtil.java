package logutil;

import android.content.Context;
import android.provider.Settings;

/**
 * Device facts for the event log.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * The id the log sends as userId: the device's ANDROID_ID.
     */
    public static String getUserId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
