/*
 * Column names and content URI for playlist-track rows: playlist id, track id and position, under
 * the provider's track_playlist path.
 */
package app.data.source;

import android.net.Uri;
import android.provider.BaseColumns;

import com.app.data.source.PlaylistProvider;

public class PlaylistTrackColumns implements BaseColumns {
    public static String[] PROJECTION = {"playlist_id", "track_id", "position"};
    public static final Uri CONTENT_URI = PlaylistProvider.CONTENT_URI.buildUpon().appendPath("track_playlist").build();
}
