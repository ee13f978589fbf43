/*
 * Holds a list of search query strings as backup type 2; toString prints "Search: " followed by
 * each query and a newline.
 */
package com.app.backup.data;

import app.backup4.BackupInfo;

public final class SearchBackupObject implements BackupInfo {

    private final String[] mSearchList;

    private static final long serialVersionUID = -1325971630058246897L;

    public SearchBackupObject(String[] trackList) {
        // The parameter holds search queries, and the array is stored as given.
        mSearchList = trackList;
    }

    @Override
    public int getBackupType() {
        return 2;
    }

    public String[] getSearchList() {
        return mSearchList;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Search: ");
        for (String query : mSearchList) {
            builder.append(query).append("\n");
        }
        return builder.toString();
    }
}
