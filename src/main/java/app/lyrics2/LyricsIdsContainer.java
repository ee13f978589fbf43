package app.lyrics2;

import java.util.List;

import jh.a_2;
import jh.c_2;

/**
 * Holds the list as given; it is neither copied nor checked for null.
 */
public class LyricsIdsContainer {
    @a_2
    @c_2("lyricsIds")
    private final List<Long> lyricsIds;

    public LyricsIdsContainer(List<Long> lyricsIds) {
        this.lyricsIds = lyricsIds;
    }
}
