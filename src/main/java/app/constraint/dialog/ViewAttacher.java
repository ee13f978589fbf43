/*
 * Gives a RejectDialogFragment its ConstraintsPresenter through setPresenter.
 */
package app.constraint.dialog;

public final class ViewAttacher {

    public static void attach(RejectDialogFragment view, ConstraintsPresenter presenter) {
        view.setPresenter(presenter);
    }
}
