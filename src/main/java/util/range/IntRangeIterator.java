/*
 * Walks from start toward end by step, yielding end itself as the final value.
 */
package util.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/** An iterator over a progression of values of type `Int`. */
public final class IntRangeIterator extends IntIterator {
  private final int step;
  private final int end;
  private boolean hasNextFlag;
  private int next;

  public IntRangeIterator(int start, int end, int step) {
    this.step = step;
    this.end = end;

    // The walk stops only on an exact hit of end, e.g. start 1, end 7, step 3 yields 1, 4, 7.
    this.hasNextFlag = step > 0 ? start <= end : start >= end;
    // For an empty range next is end with the flag false, so nextInt throws
    // NoSuchElementException.
    this.next = this.hasNextFlag ? start : end;
  }

  @Override
  public int nextInt() {
    int value = next;
    if (value == end) {
      if (!hasNextFlag) throw new NoSuchElementException();
      hasNextFlag = false;
    } else {
      next += step;
    }
    return value;
  }

  @Override
  public boolean hasNext() {
    return hasNextFlag;
  }
}
