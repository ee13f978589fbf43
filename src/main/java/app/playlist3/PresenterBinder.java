package app.playlist3;

public final class PresenterBinder {
    public static void bindPresenter(PlaylistDialogFragment instance, PlaylistDialogPresenter2 presenter) {
        instance.setPresenter(presenter);
    }
}
