package app.artist3;

import com.app.api.Artist;

/**
 * The artist's track list as the artist screen reads it to share the artist: the artist shown and
 * the titles of the tracks listed.
 */
public interface ArtistTracksView {
    Artist getArtist();

    String[] getTrackTitles();
}
