/*
 * Gson model of one lyrics entry, with id, text and lyricType exposed under those JSON names. Only
 * the text has a setter, and the constructor takes id, then lyricType, then text, which differs
 * from the field order.
 */
package app.lyrics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LyricsEntry {
  @Expose
  @SerializedName("id")
  private long id;
  @Expose
  @SerializedName("text")
  private String text;
  @Expose
  @SerializedName("lyricType")
  private int lyricType;

  public LyricsEntry(long id, int lyricType, String text) {
    this.id = id;
    this.lyricType = lyricType;
    this.text = text;
  }

  public long getId() {
    return id;
  }

  public String getText() {
    return text;
  }

  public int getLyricType() {
    return lyricType;
  }

  public void setText(String text) {
    this.text = text;
  }
}
