/*
 * Static hook that stores a DialogPresenter into a WarningDialogBase through its public setter.
 */
package app.ui.dialogs;

import app.ui.checkbox.DialogPresenter;

/**
 * Bind presenter
 */
public final class WarningDialogPresenterBinder {

    public static void bindPresenter(WarningDialogBase target, DialogPresenter presenter) {
        target.setPresenter(presenter);
    }
}
