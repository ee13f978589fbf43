/*
 * Enum of news block kinds, each carrying a string form; TRACK's form is trackId rather than its
 * name.
 */
package app.feed;

public enum BlockType {
  UNSTYLED("unstyled"),
  ATOMIC("atomic"),
  HEADER_TWO("header-two"),
  TRACK("trackId"),
  BLOCKQUOTE("blockquote");

  private final String value;

  BlockType(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
