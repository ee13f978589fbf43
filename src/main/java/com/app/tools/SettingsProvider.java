/*
 * Publishes two app storage paths through a content provider and offers static helpers that read
 * them back through a ContentResolver. query matches the exact URI against one of two constants
 * and answers with a one-column, one-row cursor. The static getters run that query and take the
 * first column of the first row. Delete, insert, update and getType change nothing and return 0 or
 * null.
 */
package com.app.tools;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.common.ContextExtensionsKt;
import app.resources.Logger;

import com.app.App;

public class SettingsProvider extends ContentProvider {

    /**
     * Builds a cursor with one column named "value" and exactly one row holding the given string,
     * so a reader can call moveToFirst and then getString(0).
     */
    public static class SingleValueCursor extends MatrixCursor {
        public SingleValueCursor(String value) {
            super(new String[]{"value"});
            super.addRow(new String[]{value});
        }
    }

    private static final String className = SettingsProvider.class.getName();
    private static final Uri downloadPathUri = Uri.parse("content://huawei.settings.musicapp.example/download_path/");
    private static final Uri sandboxDownloadPathUri = Uri.parse("content://huawei.settings.musicapp.example/sandbox_download_path/");

    public static String getDownloadPath(ContentResolver contentResolver) {
        return queryPath(downloadPathUri, contentResolver);
    }

    public static String getSandboxDownloadPath(ContentResolver contentResolver) {
        return queryPath(sandboxDownloadPathUri, contentResolver);
    }


    /**
     * Returns an empty string when the resolver gives no cursor; otherwise it reads column 0 of
     * the first row. The log line says getDownloadPath for both URIs.
     */
    private static String queryPath(Uri uri, ContentResolver contentResolver) {
        String query = "";
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            query = cursor.getString(0);
            cursor.close();
            Logger.debug(className, "getDownloadPath: result " + query);
        }
        return query;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Logger.debug("SettingsProvider", "uri - " + uri.toString());
        App app = ContextExtensionsKt.getApp(getContext());
        // Uri.equals compares the whole URI, so the trailing slash must be present. A URI without
        // it, or with extra segments, falls through to null.
        if (uri.equals(downloadPathUri)) {
            return new SingleValueCursor(app.getStoragePath());
        } else if (uri.equals(sandboxDownloadPathUri)) {
            return new SingleValueCursor(app.getMusicDirectory());
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
