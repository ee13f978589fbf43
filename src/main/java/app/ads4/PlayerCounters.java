/*
 * Read-only access to two integer player counters, first and second.
 */
package app.ads4;

public interface PlayerCounters {
  int getSecondCounter();
  int getFirstCounter();
}
