package app.ui.checkbox;

import android.content.Context;

/**
 * What a warning dialog's presenter is built from: the context and the dialog's key, under which
 * its settings are kept (e.g. "cellularWarning", "equalizerWarning").
 */
public class PresenterContext {
    final Context context;
    final String key;

    public PresenterContext(Context context, String key) {
        this.context = context;
        this.key = key;
    }
}
