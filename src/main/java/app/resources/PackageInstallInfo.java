package app.resources;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The install time the system records for this package (its first install; updates keep it).
 */
public class PackageInstallInfo implements InstallInfo {

    private final Context context;

    public PackageInstallInfo(Context context) {
        this.context = context;
    }

    @Override
    public long getInstallTime() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package is always installed; nothing is known otherwise.
            return 0L;
        }
    }
}
