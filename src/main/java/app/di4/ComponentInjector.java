/*
 * Declares the single injection entry point for a PlaylistDialogFragment.
 */
package app.di4;

import app.playlist3.PlaylistDialogFragment;

public interface ComponentInjector {
    void inject(PlaylistDialogFragment playlistDialog);
}
