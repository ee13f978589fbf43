/*
 * Holds the tracks of a history backup as a plain array, reports backup type 1, and prints a
 * "History: " header followed by one line per track.
 */
package com.app.backup.data;

import app.backup4.BackupInfo;

public final class HistoryBackupObject implements BackupInfo {

    private final TrackBackupObject[] mTrackList;
    private static final long serialVersionUID = -1675836980058246897L;

    public HistoryBackupObject(TrackBackupObject[] trackList) {
        mTrackList = trackList;
    }

    @Override
    public int getBackupType() {
        // Type code 1 sets history records apart from playlist (0) and search (2) records.
        return 1;
    }

    public TrackBackupObject[] getTrackList() {
        return mTrackList;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("History: ");
        for (TrackBackupObject trackBackupObject : mTrackList) {
            builder.append(trackBackupObject.toString()).append("\n");
        }
        return builder.toString();
    }
}
