/*
 * Keeps as static state a version number parsed from a string. When
 * AppPreferences.isPermissionShown is false for that version, setVersion resets SessionTracker,
 * sets the version's flag and stores a last-launch time one week ahead. Text that is not an
 * integer sets the version to 0 and is only logged. isAboveThreshold compares the stored value
 * with 555.
 */
package app.audio.io;

import com.app.App;

import app.resources.Logger;
import session.SessionTracker;

public final class RemoteConfig {

    private static int version;

    public static int getVersion() {
        return version;
    }

    public static boolean isAboveThreshold() {
        return 555 < version;
    }

    public static void setVersion(String version) {
        try {
            RemoteConfig.version = Integer.parseInt(version);
            // Setting the flag right after means this block runs once per distinct version value,
            // not on every call.
            if (!AppPreferences.isPermissionShown(App.getAppContext(), String.valueOf(RemoteConfig.version))) {
                SessionTracker.reset(App.getAppContext());
                AppPreferences.setVersionFlag(App.getAppContext(), String.valueOf(RemoteConfig.version), true);
                // one week from now
                AppPreferences.setLastLaunch(App.getAppContext(), System.currentTimeMillis() + 604800000L);
            }
        } catch (NumberFormatException e) {
            RemoteConfig.version = 0;
            Logger.warn(null, e);
        }
    }
}
