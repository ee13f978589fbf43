/*
 * Answers isConnected for NetworkConnectionRepository by calling ToolUtils.isNetworkConnected with
 * the Context given at construction.
 */
package app.audio.io;

import android.content.Context;

import javax.annotation.Nonnull;

import app.resources.ToolUtils;

public class ExternalStorageChecker implements NetworkConnectionRepository {
    @Nonnull
    private final Context context;

    public ExternalStorageChecker(@Nonnull final Context context) {
        this.context = context;
    }

    @Override
    public boolean isConnected() {
        return ToolUtils.isNetworkConnected(context);
    }
}
