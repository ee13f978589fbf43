/*
 * Turns a uri into a file path in three ways. File uris give their path directly. Document uris
 * are resolved by provider authority: external storage by volume prefix, downloads by raw path or
 * numeric id, and media by type and id. Other content uris are looked up through their _data
 * column. An unresolved case returns null rather than throwing.
 */
package app.audio.io;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import app.resources.Logger;

/**
 * Finds the file behind a uri that another app handed over (open-with, share, document picker).
 */
public final class UriUtils {

    /**
     * Static helpers only; the private constructor blocks instances.
     */
    private UriUtils() {
    }

    /**
     * The absolute file path of the uri, or null when its provider tells none; callers then keep
     * the uri itself. A document id "primary:Music/a.mp3" of the external storage provider gives
     * "/storage/emulated/0/Music/a.mp3"; other volumes give null.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String documentId = DocumentsContract.getDocumentId(uri);
            // "audio:42" splits to ["audio", "42"], while an id without a colon gives one element.
            final String[] split = documentId.split(":");
            // String.valueOf turns a null authority into "null", so the switch falls to default
            // instead of throwing.
            switch (String.valueOf(uri.getAuthority())) {
                case "com.android.externalstorage.documents":
                    if ("primary".equalsIgnoreCase(split[0])) {
                        // "primary:" alone splits to ["primary"], because trailing empty strings
                        // are dropped, so the result is the storage root plus "/".
                        return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
                    }
                    return null;
                case "com.android.providers.downloads.documents":
                    // A "raw:" id carries the path itself: "raw:/storage/a.mp3" gives
                    // "/storage/a.mp3".
                    if (documentId.startsWith("raw:")) {
                        return documentId.substring("raw:".length());
                    }
                    // Any other id is read as a public-downloads row number, and a non-numeric id
                    // ends in null.
                    try {
                        final Uri downloadUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                        return queryDataColumn(context, downloadUri, null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    // Media ids need both a type and a row, as in "audio:42"; a bare type gives
                    // null.
                    if (split.length < 2) {
                        return null;
                    }
                    final Uri mediaUri;
                    if ("audio".equals(split[0])) {
                        mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("image".equals(split[0])) {
                        mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        return null;
                    }
                    // The row is matched by _ID with split[1] as a bound argument rather than
                    // spliced into the selection text.
                    return queryDataColumn(context, mediaUri, MediaStore.MediaColumns._ID + " = ?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // Non-document content uris go straight to the _data lookup.
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * The _data column of the first row, or null when the provider has no such column or no row.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        final String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor and allows a null cursor.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex returns -1 when the provider lacks the column.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Any provider failure, such as a SecurityException, is logged and becomes null.
            Logger.warn("UriUtils", e);
        }
        return null;
    }
}
