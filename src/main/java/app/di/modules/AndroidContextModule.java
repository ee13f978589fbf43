package app.di.modules;

import android.content.Context;

/**
 * The screen's context, given to the per-screen graphs (the playlist, music-set, equalizer and
 * artist screens) so that they reach the app's shared objects through it.
 */
public final class AndroidContextModule {

    private final Context context;

    public AndroidContextModule(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
