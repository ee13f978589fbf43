/*
 * Keeps the explicit ad's last-shown time in SharedPreferences, under a single key that the read
 * and the write share.
 */
package app.ads.explicit;

import android.content.SharedPreferences;

public class ExplicitAdPreferenceStore implements ExplicitAdCallback {

    private final SharedPreferences prefs;

    public ExplicitAdPreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public void markShown(long time) {
        prefs.edit().putLong("solnoto.net.huaweiLAST_TIME_SHOWN_EXPLICIT_AD", time).apply();
    }

    @Override
    public long getLastShownTime() {
        // A default of 0 is returned when the key was never written, and the dialog policy reads 0
        // as never shown.
        return prefs.getLong("solnoto.net.huaweiLAST_TIME_SHOWN_EXPLICIT_AD", 0);
    }
}
