/*
 * Contract for looking up lyrics entries by a list of ids and inserting a single entry.
 */
package app.lyrics3;

import app.lyrics.LyricsEntry;

import java.util.List;

public interface LyricsStore {
    List<LyricsEntry> findByIds(List<Long> list);

    void insert(LyricsEntry lyricsEntry);
}
