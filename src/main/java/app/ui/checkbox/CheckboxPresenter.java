/*
 * Connects a checkable dialog to an interactor. Attaching registers this presenter as the change
 * listener and starts the interactor, and each toggle stores the opposite of the checked state.
 */
package app.ui.checkbox;

import android.widget.CompoundButton;



public class CheckboxPresenter implements DialogPresenter {

    private final CheckboxInteractor interactor;
    private CheckableDialog view;

    public CheckboxPresenter(CheckboxInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void attachView(CheckableDialog view) {
        this.view = view;
        view.setCheckedChangeListener(this);
        interactor.start();
    }

    @Override
    public void detachView() {
        if (view != null) {
            view.removeCheckedChangeListener();
        }
        view = null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The option is the negation, so checking the box sets false and unchecking it sets true.
        interactor.setOption(!isChecked);
    }

}
