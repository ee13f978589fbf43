/*
 * Declares injection of dependencies into a CreatePlaylistDialog.
 */
package app.media.store;

import app.player.track.CreatePlaylistDialog;

/**
 * Injector for content
 */
public interface ContentInjector {
    void inject(CreatePlaylistDialog dialog);
}
