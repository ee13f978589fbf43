/*
 * Holds a list of lyrics ids for Gson under the key lyricsIds. @Expose keeps the field in a Gson
 * set to skip unannotated fields.
 */
package app.lyrics2;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LyricsIdsContainer {
    @Expose
    @SerializedName("lyricsIds")
    private final List<Long> lyricsIds;

    public LyricsIdsContainer(List<Long> lyricsIds) {
        this.lyricsIds = lyricsIds;
    }
}
