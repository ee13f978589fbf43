/*
 * Holds one playlist for backup: its base id, shared id, title, list type and tracks, all fixed at
 * construction and exposed through getters. It reports backup type 0, and toString prints the
 * title on a "Playlist: " line followed by one line per track.
 */
package com.app.backup.data;

import app.backup4.BackupInfo;

public final class PlaylistBackupObject implements BackupInfo {

    private final int mBaseId;
    private final String mSharedId;
    private final String mTitle;
    private final TrackBackupObject[] mTrackList;
    private final int mType;

    private static final long serialVersionUID = -1848724748068248427L;

    public PlaylistBackupObject(int baseId, String sharedId, String title, TrackBackupObject[] trackList, int type) {
        mBaseId = baseId;
        mSharedId = sharedId;
        mTitle = title;
        mTrackList = trackList;
        mType = type;
    }

    @Override
    public int getBackupType() {
        // Type code 0 marks playlist records; history uses 1 and search uses 2.
        return 0;
    }

    public int getBaseId() {
        return mBaseId;
    }

    public String getSharedId() {
        return mSharedId;
    }

    public String getTitle() {
        return mTitle;
    }

    public TrackBackupObject[] getTrackList() {
        return mTrackList;
    }

    public int getType() {
        return mType;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Playlist: ")
                .append(mTitle)
                .append("\n");
        // The track array is iterated directly, so a null array throws here.
        for (TrackBackupObject trackBackupObject : mTrackList) {
            builder.append(trackBackupObject.toString()).append("\n");
        }
        return builder.toString();
    }
}
