/*
 * Fills in the WarningDialogBase template for a cellular-data warning. It supplies an icon, a
 * message, the shared warning title, an OK confirm label and the analytics key "cellularWarning".
 */
package app.ui.dialogs;

import android.content.Context;

import solnoto.net.huawei.R;

/**
 * Warning dialog for cellular connection
 */
public class CellularWarningDialog extends WarningDialogBase {

    public CellularWarningDialog(Context context) {
        super(context);
    }

    @Override
    protected int iconResId() {
        return R.drawable.ic_cellular_warning_img;
    }

    @Override
    protected int messageResId() {
        return R.string.cellularWarningText;
    }

    @Override
    protected String cancelText() {
        // A null label makes the base class skip the cancel button, so it is never made visible or
        // given a click handler.
        return null;
    }

    @Override
    protected String confirmText() {
        return resources.getString(R.string.ok);
    }

    @Override
    protected String analyticsKey() {
        return "cellularWarning";
    }

    @Override
    protected int titleResId() {
        return R.string.warningTitle;
    }
}
