package app.ui.checkbox;

import android.widget.CompoundButton;

/**
 * Presenter of a warning dialog: attached while the dialog is started, it hears the check box.
 */
public interface DialogPresenter extends CompoundButton.OnCheckedChangeListener {
    void attachView(CheckableDialog view);

    void detachView();
}
