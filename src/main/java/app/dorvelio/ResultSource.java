/*
 * Returns the playlist-track response as a Maybe, chosen by a boolean flag.
 */
package app.dorvelio;

import io.reactivex.Maybe;

public interface ResultSource {
    Maybe<DorveLioResponse> getPlaylistTracks(boolean flag);
}
