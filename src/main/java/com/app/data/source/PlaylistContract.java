/*
 * Holds the content URIs and column names of the playlist table, plus a test that tells custom
 * playlists apart from the built-in ids.
 */
package com.app.data.source;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class PlaylistContract {

    /**
     * Ids 1 through 4 are not custom; any other value, including 0 and negatives, is.
     */
    public static boolean isCustomPlaylistId(long id) {
        return id != 1L &&
                id != 2L &&
                id != 3L &&
                id != 4L;
    }

    public static class Playlists implements BaseColumns {
        public static final Uri CONTENT_URI = PlaylistProvider.CONTENT_URI.buildUpon().appendPath("playlist").build();

        public static String[] COLUMNS = {
                "shared_id",
                "name",
                "description",
                "color",
                "image_path",
                "position",
                "version",
                "last_modify",
                "type",
                "visible_for_user",
                "need_download",
                "need_sync"
        };

        /**
         * For example, id 7 gives .../playlist/7, which the provider matches as a single playlist.
         */
        public static Uri buildUriForId(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }
}
