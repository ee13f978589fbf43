/*
 * Value type keyed by one int: equals, hashCode and toString all use only key, and hashCode
 * returns the key itself.
 */
package app.feed;

public final class NewsBlockEntityRanges {
  private int key;

  public int getKey() {
    return key;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof NewsBlockEntityRanges)) {
      return false;
    }
    NewsBlockEntityRanges other = (NewsBlockEntityRanges) o;
    return key == other.key;
  }

  @Override
  public int hashCode() {
    return key;
  }

  @Override
  public String toString() {
    return "NewsBlockEntityRanges(key=" + key + ")";
  }
}
