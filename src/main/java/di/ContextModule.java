package di;

import android.content.Context;

/**
 * The screen's context for the foreground-mode dialog's graph (di.AppComponent).
 */
public final class ContextModule {

    private final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
