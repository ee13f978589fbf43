/*
 * Provides the playlists from one source, delivered once as a Single list.
 */
package app.playlist2;

import java.util.List;

import app.playback2.MediaCategory;

import io.reactivex.Single;

public interface PlaylistSource {

    Single<List<MediaCategory>> getPlaylists();
}
