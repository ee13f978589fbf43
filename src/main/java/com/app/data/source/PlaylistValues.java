/*
 * Builds ContentValues rows for the playlist table from a new user request, a MusicSetItem or a
 * Playlist record. It also builds position-only update values and picks a random color from the
 * app's color array. The column keys match PlaylistContract.Playlists.COLUMNS and the columns the
 * provider reads.
 */
package com.app.data.source;

import android.content.ContentValues;
import android.content.res.TypedArray;

import com.app.App;

import java.util.Random;
import java.util.UUID;

import app.common.ContextExtensionsKt;
import app.playback2.MusicSetItem;
import app.playback2.Playlist;

import solnoto.net.huawei.R;

public class PlaylistValues {

    /**
     * Holds only position; given to the provider's update on playlist/<id>, such values make it
     * renumber the other playlists and send no change notification.
     */
    public static ContentValues createPositionValues(int newPosition) {
        ContentValues values = new ContentValues();

        values.put("position", newPosition);

        return values;
    }

    public static ContentValues createPlaylistValues(PlaylistUserInfo pInfo) {
        // A fresh random UUID, the chosen color and the user's visibility flag go into a new item,
        // which playlistToValues then maps to columns.
        final int colors = PlaylistValues.pickRandomColor();

        final String randomUUId = UUID.randomUUID().toString();

        final MusicSetItem item = new MusicSetItem(randomUUId,
                pInfo.getName(),
                colors,
                1,
                true,
                pInfo.isVisible(),
                false
        );

        return playlistToValues(item);
    }

    public static ContentValues playlistToValues(MusicSetItem playlist) {
        final ContentValues values = new ContentValues();

        // An id of -1 leaves _id out, so the database assigns one.
        if (playlist.getId() != -1L) {
            values.put(PlaylistContract.Playlists._ID, playlist.getId());
        }

        values.put("shared_id", playlist.getName());
        values.put("name", playlist.getDescription());
        values.put("color", playlist.getTrackCount());
        values.put("image_path", playlist.getSubtitle());
        values.put("description", playlist.getImageUrl());

        // A -1 here leaves position out, so the provider's insert appends the playlist after the
        // highest visible one.
        if (playlist.getDuration() != -1) {
            values.put("position", playlist.getDuration());
        }

        values.put("version", playlist.getCreatedAt());
        values.put("last_modify", playlist.getUpdatedAt());
        values.put("type", playlist.getSortOrder());
        values.put("visible_for_user", playlist.isFavorite() ? 1 : 0);
        values.put("need_download", playlist.isDownloaded() ? 1 : 0);
        values.put("need_sync", playlist.isOffline() ? 1 : 0);

        return values;
    }

    public static ContentValues playlistRecordToValues(Playlist playlist) {
        final ContentValues values = new ContentValues();

        // Unlike playlistToValues, _id and position are always set here, so an insert keeps the
        // record's own id and slot.
        values.put(PlaylistContract.Playlists._ID, playlist.getId());
        values.put("shared_id", playlist.getSharedId());
        values.put("name", playlist.getName());
        values.put("description", playlist.getDescription());
        values.put("image_path", playlist.getImagePath());
        values.put("color", playlist.getColor());
        values.put("type", playlist.getType());
        values.put("position", playlist.getPosition());
        values.put("version", playlist.getVersion());
        values.put("last_modify", playlist.getLastModify());
        values.put("visible_for_user", playlist.isVisibleForUser() ? 1 : 0);
        values.put("need_download", playlist.isNeedDownload() ? 1 : 0);
        values.put("need_sync", playlist.isNeedSync() ? 1 : 0);

        return values;
    }

    public static int pickRandomColor() {
        final TypedArray colors = ContextExtensionsKt.wrap(App.getInstance()).getResources().obtainTypedArray(R.array.colors);

        // The generator is seeded from nanoTime on each call.
        final Random rand = new Random(System.nanoTime());

        // The index runs from 0 to length - 1, and an empty array makes nextInt throw. An
        // entry that is not a color yields 0.
        final int result = colors.getColor(rand.nextInt(colors.length()), 0);

        // The TypedArray is recycled only after the color has been read, which returns it to the
        // resources.
        colors.recycle();

        return result;
    }
}
