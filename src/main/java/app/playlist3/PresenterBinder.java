/*
 * Static helper that assigns a presenter to a PlaylistDialogFragment through its setPresenter
 * method.
 */
package app.playlist3;

public final class PresenterBinder {
    public static void bindPresenter(PlaylistDialogFragment instance, PlaylistDialogPresenter presenter) {
        instance.setPresenter(presenter);
    }
}
