/*
 * Reusable holder of a statement text and up to capacity bound arguments, each recorded with its
 * type so that bindTo() can replay them onto another StatementBinder. obtain() takes the smallest
 * pooled row with enough capacity or builds a new one, and recycle() returns a row to the shared
 * capacity-keyed pool, trimming the pool when it grows large. Both obtain() and recycle() lock the
 * pool map.
 */
package pool;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import y0.EventLogger;
import y0.StatementBinder;

public class PooledRow implements EventLogger, StatementBinder {
   /**
    * Keyed by capacity, so the pool holds at most one row per capacity.
    */
   static final TreeMap<Integer, PooledRow> pool = new TreeMap<>();
   private volatile String text;
   int count;
   final int capacity;
   // Slot types: 1 null, 2 long, 3 double, 4 string, 5 blob
   private final int[] types;
   final long[] longs;
   final double[] doubles;
   final String[] strings;
   final byte[][] blobs;

   private PooledRow(int capacity) {
      this.capacity = capacity;
      // Bind indices run from 1 to count, so slot 0 stays unused and capacity n needs n + 1
      // entries.
      int size = capacity + 1;
      this.types = new int[size];
      this.longs = new long[size];
      this.doubles = new double[size];
      this.strings = new String[size];
      this.blobs = new byte[size][];
   }

   public static PooledRow obtain(String text, int capacity) {
      TreeMap<Integer, PooledRow> pool = PooledRow.pool;
      synchronized(pool) {
         // e.g. asking for 3 while rows of 2, 4 and 8 are pooled takes the 4-row; its count
         // becomes 3 but its capacity stays 4, so it returns to the pool under key 4.
         Map.Entry<Integer, PooledRow> entry = pool.ceilingEntry(capacity);
         if (entry != null) {
            pool.remove(entry.getKey());
            PooledRow row = entry.getValue();
            row.init(text, capacity);
            return row;
         }
      }

      // Built outside the lock when no pooled row is large enough; the new row enters the pool
      // only when it is recycled.
      PooledRow row = new PooledRow(capacity);
      row.init(text, capacity);
      return row;
   }

   // Once the pool holds more than 15 rows, drops the largest ones until 10 remain
   private static void trimPool() {
      TreeMap<Integer, PooledRow> pool = PooledRow.pool;
      if (pool.size() > 15) {
         // e.g. a pool of 16 rows loses its 6 largest-capacity entries.
         int toRemove = pool.size() - 10;
         Iterator<Integer> iterator = pool.descendingKeySet().iterator();
         while (toRemove-- > 0) {
            iterator.next();
            iterator.remove();
         }
      }
   }

   @Override
   public void bindDouble(int index, double value) {
      this.types[index] = 3;
      this.doubles[index] = value;
   }

   @Override
   public void bindBlob(int index, byte[] value) {
      this.types[index] = 5;
      this.blobs[index] = value;
   }

   @Override
   public void bindNull(int index) {
      this.types[index] = 1;
   }

   @Override
   public String getText() {
      return this.text;
   }

   @Override
   public void bindString(int index, String value) {
      this.types[index] = 4;
      this.strings[index] = value;
   }

   @Override
   public void bindTo(StatementBinder binder) {
      // Each slot in 1..count is replayed by its recorded type; a slot with type 0 matches no
      // branch and is skipped.
      for(int index = 1; index <= this.count; ++index) {
         int type = this.types[index];
         if (type != 1) {
            if (type != 2) {
               if (type != 3) {
                  if (type != 4) {
                     if (type == 5) {
                        binder.bindBlob(index, this.blobs[index]);
                     }
                  } else {
                     binder.bindString(index, this.strings[index]);
                  }
               } else {
                  binder.bindDouble(index, this.doubles[index]);
               }
            } else {
               binder.bindLong(index, this.longs[index]);
            }
         } else {
            binder.bindNull(index);
         }
      }

   }

   @Override
   public void close() {
   }

   @Override
   public void bindLong(int index, long value) {
      this.types[index] = 2;
      this.longs[index] = value;
   }

   void init(String text, int count) {
      this.text = text;
      this.count = count;
   }

   public void recycle() {
      TreeMap<Integer, PooledRow> pool = PooledRow.pool;
      synchronized(pool) {
         // A row already pooled under the same capacity is replaced and dropped from the pool.
         pool.put(this.capacity, this);
         trimPool();
      }
   }
}
