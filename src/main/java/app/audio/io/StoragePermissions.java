/*
 * Checks and requests the WRITE_EXTERNAL_STORAGE runtime permission.
 */
package app.audio.io;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class StoragePermissions {

    public static boolean hasStoragePermission(Context context) {
        // Below API 23 the permission is granted at install.
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The annotation only marks the API level for lint; the method itself does no version check.
     */
    @TargetApi(23)
    public static void requestStoragePermission(Activity activity) {
        // Request code 1 comes back in the activity's onRequestPermissionsResult, where the result
        // has to be matched by that code.
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
}
