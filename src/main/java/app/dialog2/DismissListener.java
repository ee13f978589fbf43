package app.dialog2;

/**
 * Asked to show the dialog that explains the foreground playback mode.
 */
public interface DismissListener {
    void showForegroundModeDialog();
}
