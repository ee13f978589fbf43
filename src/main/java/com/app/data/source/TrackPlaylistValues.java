/*
 * Maps a PlaylistTrackRow to track_playlist column values; a position of -1 is left out, so the
 * provider's insert appends the track after the playlist's last one.
 */
package com.app.data.source;

import android.content.ContentValues;

import app.playback2.PlaylistTrackRow;

public class TrackPlaylistValues {

    public static ContentValues trackPlaylistToValues(PlaylistTrackRow playlistTrackRow) {
        final ContentValues values = new ContentValues();

        if (playlistTrackRow.getPosition() != -1L) {
            values.put("position", playlistTrackRow.getPosition());
        }

        values.put("playlist_id", playlistTrackRow.getPlaylistId());
        values.put("track_id", playlistTrackRow.getTrackId());

        return values;
    }
}
