/*
 * Supplies the text colors and description text that playlist rows use when they bind.
 */
package app.ui.playlist;

import app.playback2.MediaCategory;

public interface PlaylistStyleProvider {
    int getDescColor();

    String getDescription(MediaCategory item);

    int getTitleColor();
}
