package app.playlist2;

import java.util.List;

import app.playback2.MediaCategory;

import wk.u_2;

public interface PlaylistSource {

    /**
     * Single read operation that returns all playlists mapped to media categories.
     */
    u_2<List<MediaCategory>> getPlaylists();
}
