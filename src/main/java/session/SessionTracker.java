package session;

import android.content.Context;

/**
 * The app's session record that {@code RemoteConfig.setVersion} resets once for each new required
 * version. Nothing in the tree reads more of it than the reset, so it holds just its own store.
 */
public final class SessionTracker {

    private static final String PREFS = "session";

    private SessionTracker() {
    }

    public static void reset(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
