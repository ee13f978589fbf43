package app.injection;

import android.content.res.Resources;

import app.notifier.text.TextProvider;

public final class ResourcesFactory implements xl.a_2 {
    /**
     * Static entry that passes the module's TextProvider through rk.b_2.e before returning it.
     */
    public static TextProvider create(TrackModule module, Resources resources) {
        return rk.b_2.e(module.provideResourceHelper(resources));
    }
}
