/*
 * Folds a long into an int hash by XORing its two halves.
 */
package app.feed;

public final class LongHashes {
  public static int hash(long v) {
    return (int) (v ^ (v >>> 32));
  }
}
