/*
 * Injects the PlayerPresenter into the dialog fragment through its setter.
 */
package app.ui;

public final class FragmentBinder {

    public static void bindPresenter(ForegroundDialogFragment dialogFragment, PlayerPresenter playerPresenter) {
        dialogFragment.setPresenter(playerPresenter);
    }
}
