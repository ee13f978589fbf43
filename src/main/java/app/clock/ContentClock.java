package app.clock;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import app.api.model.DeviceVerification;

/**
 * The device as the system names it: its ANDROID_ID (read through the ContentResolver) and its
 * model.
 */
public class ContentClock implements Clock {

    private final ContentResolver contentResolver;

    public ContentClock(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public DeviceVerification getDeviceId() {
        return new DeviceVerification(
                Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
                Build.MODEL
        );
    }
}
