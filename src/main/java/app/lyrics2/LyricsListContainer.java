package app.lyrics2;

import java.util.ArrayList;
import java.util.List;

import app.lyrics.LyricsEntry;
import jh.a_2;
import jh.c_2;

public class LyricsListContainer {
    @a_2
    @c_2("lyricsList")
    private List<LyricsEntry> lyrics = new ArrayList<>();

    /**
     * Returns the live list, which starts empty rather than null.
     */
    public List<LyricsEntry> getLyrics() {
        return lyrics;
    }
}
