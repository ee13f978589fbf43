/*
 * Wraps a long post id with value equality and hashes it through LongHashes, so 1L and 1L<<32 both
 * hash to 1 yet are not equal.
 */
package app.feed;

public final class PostId {
  private final long value;

  public PostId(long value) {
    this.value = value;
  }

  public long getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof PostId)) {
      return false;
    }
    PostId other = (PostId) o;
    return value == other.value;
  }

  @Override
  public int hashCode() {
    return LongHashes.hash(value);
  }

  @Override
  public String toString() {
    return "PostId(v=" + value + ")";
  }
}
