/*
 * Configures WarningDialogBase as an equalizer warning with its own icon, message, cancel and
 * confirm labels and the analytics key "equalizerWarning". It also lets a caller replace what the
 * confirm button does.
 */
package app.ui.dialogs;

import android.content.Context;
import android.view.View;

import solnoto.net.huawei.R;

public class EqualizerWarningDialog extends WarningDialogBase{

    public EqualizerWarningDialog(Context context) {
        super(context);
    }

    @Override
    protected int iconResId() {
        return R.drawable.ic_equalizer_warning_img;
    }

    @Override
    protected int messageResId() {
        return R.string.equalizer_warning_message;
    }

    @Override
    protected String cancelText() {
        return resources.getString(R.string.equalizer_warning_cancel_button);
    }

    @Override
    protected String confirmText() {
        return resources.getString(R.string.equalizer_warning_confirm_button);
    }

    @Override
    protected String analyticsKey() {
        return "equalizerWarning";
    }

    @Override
    protected int titleResId() {
        return R.string.warningTitle;
    }

    /**
     * This replaces the base class's dismissing click handler, so the given listener must close
     * the dialog itself if it should close. confirmView is non-null here because confirmText
     * returns a resource string.
     */
    public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
        confirmView.setOnClickListener(confirmClickListener);
    }
}
