/*
 * Uses the same column mapping as the primary lyrics store, but queries LYRICS_BY_IDS_URI and
 * takes the ContentResolver directly. findByIds sends all requested ids as selection arguments and
 * reads each row's own _id, so one query can return lyrics for several tracks.
 */
package app.lyrics3;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import app.lyrics.LyricsEntry;

import com.app.lyrics.LyricsContentProvider;

import java.util.ArrayList;
import java.util.List;

public class FallbackLyricsStore implements LyricsStore {
    private final ContentResolver resolver;
    private final String tag = getClass().getCanonicalName();

    public FallbackLyricsStore(ContentResolver contentResolver) {
        this.resolver = contentResolver;
    }

    @Override // app.lyrics3.LyricsStore
    public void insert(LyricsEntry lyricsEntry) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", Long.valueOf(lyricsEntry.getId()));
        contentValues.put("type", Integer.valueOf(lyricsEntry.getLyricType()));
        contentValues.put("lyric_text", lyricsEntry.getText());
        this.resolver.insert(LyricsContentProvider.LYRICS_BY_IDS_URI, contentValues);
    }

    @Override // app.lyrics3.LyricsStore
    public List<LyricsEntry> findByIds(List<Long> list) {
        // Example: ids [42, 7] become the selection arguments {"42", "7"}. An empty list still
        // issues a query, with no arguments.
        String[] selectionArgs = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            selectionArgs[i] = String.valueOf(list.get(i));
        }
        Cursor cursor = this.resolver.query(LyricsContentProvider.LYRICS_BY_IDS_URI, null, null, selectionArgs, null);
        if (cursor != null) {
            try {
                ArrayList entries = new ArrayList();
                // Null is returned for a null cursor, a cursor with no rows, or any exception
                // while reading rows. Otherwise the list holds only the rows that had non-null
                // text.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        String text = cursor.getString(cursor.getColumnIndex("lyric_text"));
                        long id = cursor.getLong(cursor.getColumnIndex("_id"));
                        int type = cursor.getInt(cursor.getColumnIndex("type"));
                        if (text != null) {
                            // Unlike the primary store, each entry's id comes from the row's _id
                            // column.
                            entries.add(new LyricsEntry(id, type, text));
                        } else {
                            Log.e(this.tag, "lyrics has null text for lyricId = " + id);
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                    return entries;
                }
                cursor.close();
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
