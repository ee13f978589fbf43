/*
 * Decides whether the cellular warning should be shown at a given moment. It returns a new
 * CellularWarningDialog only when all three conditions hold: the device is on a mobile connection,
 * the warning is enabled, and more than an hour has passed since the last recorded showing.
 * Otherwise it returns null.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;

import app.resources.ToolUtils;

import javax.annotation.Nullable;

import app.cellular.CellularSettings;

import app.dialogs.DialogProvider;

/**
 * Creates cellular warning dialog if necessary
 */
public class CellularWarningDialogProvider implements DialogProvider {

    private final CellularSettings settings;

    public CellularWarningDialogProvider(CellularSettings settings) {
        this.settings = settings;
    }

    @Nullable
    @Override
    public Dialog provideDialog(Activity activity, long timestamp) {
        long lastShowedTimestamp = settings.getLastShowTimestamp();
        // The offset is 3,600,000, an hour in milliseconds. With a last show at 1,000,000, a
        // dialog is returned only for timestamps above 4,600,000.
        if (ToolUtils.isMobileConnected(activity) && settings.isWarningEnabled()
                && lastShowedTimestamp + 60 * 60 * 1000 < timestamp
                ) {
            return new CellularWarningDialog(activity);
        }
        return null;
    }
}
