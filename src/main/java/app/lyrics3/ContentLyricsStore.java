/*
 * Stores and reads lyrics through the lyrics ContentProvider at LYRICS_URI. insert maps an entry's
 * id, type and text to the _id, type and lyric_text columns. findByIds queries with a single id
 * and turns each row into a LyricsEntry.
 */
package app.lyrics3;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.lyrics.LyricsEntry;

import com.app.lyrics.LyricsContentProvider;

import java.util.ArrayList;
import java.util.List;

public class ContentLyricsStore implements LyricsStore {
    private final ContentResolver resolver;
    /**
     * Log tag taken from the canonical name of the runtime class.
     */
    private final String tag = getClass().getCanonicalName();

    public ContentLyricsStore(Context context) {
        this.resolver = context.getContentResolver();
    }

    @Override // app.lyrics3.LyricsStore
    public void insert(LyricsEntry lyricsEntry) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", Long.valueOf(lyricsEntry.getId()));
        contentValues.put("type", Integer.valueOf(lyricsEntry.getLyricType()));
        contentValues.put("lyric_text", lyricsEntry.getText());
        this.resolver.insert(LyricsContentProvider.LYRICS_URI, contentValues);
    }

    // Only the first id of the list is looked up
    @Override // app.lyrics3.LyricsStore
    public List<LyricsEntry> findByIds(List<Long> list) {
        if (!list.isEmpty()) {
            long lyricsId = list.get(0).longValue();
            // The id is passed only as a selection argument with a null selection, so the provider
            // decides how it filters.
            Cursor cursor = this.resolver.query(LyricsContentProvider.LYRICS_URI, null, null, new String[]{String.valueOf(lyricsId)}, null);
            if (cursor != null) {
                ArrayList entries = new ArrayList();
                // Null comes back for an empty input list, a null cursor or a cursor with no rows.
                // A non-null result can still be empty when every row had null text.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        int type = cursor.getInt(cursor.getColumnIndex("type"));
                        String text = cursor.getString(cursor.getColumnIndex("lyric_text"));
                        if (text != null) {
                            // Each entry gets the requested id rather than a value from the row:
                            // for ids [42, 7], every row becomes LyricsEntry(42, type, text).
                            entries.add(new LyricsEntry(lyricsId, type, text));
                        } else {
                            Log.e(this.tag, "lyrics has null text for lyricId = " + lyricsId);
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                    return entries;
                }
                cursor.close();
            }
        }
        return null;
    }
}
