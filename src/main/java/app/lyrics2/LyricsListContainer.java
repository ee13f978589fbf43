/*
 * Gson-mapped holder for LyricsEntry items read from the key lyricsList.
 */
package app.lyrics2;

import java.util.ArrayList;
import java.util.List;

import app.lyrics.LyricsEntry;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LyricsListContainer {
    /**
     * Starts as an empty list, so getLyrics returns an empty list rather than null when the JSON
     * lacks lyricsList.
     */
    @Expose
    @SerializedName("lyricsList")
    private List<LyricsEntry> lyrics = new ArrayList<>();

    public List<LyricsEntry> getLyrics() {
        return lyrics;
    }
}
