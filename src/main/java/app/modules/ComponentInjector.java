/*
 * Injection entry point for a PlaylistContentFragment.
 */
package app.modules;

import app.ui.host.PlaylistContentFragment;

public interface ComponentInjector {
    void inject(PlaylistContentFragment playlistContentFragment);
}
