/*
 * Poolable pair of int values. The inUse flag is false after obtain and set true by recycle, so
 * only the first recycle zeroes both fields and returns the instance to the pool.
 */
package vigo.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

public class PooledCounter {
    public int offset;
    public int limit;

    private final AtomicBoolean inUse = new AtomicBoolean();
    private static final ObjectPool<PooledCounter> pool = new ObjectPool<PooledCounter>(new ObjectPool.Factory<PooledCounter>() {
        @Override
        public PooledCounter newInstance() { return new PooledCounter(); }
    });

    public static PooledCounter obtain() { PooledCounter c = pool.obtain(); c.inUse.set(false); return c; }
    public void reset() { offset = 0; limit = 0; }
    public void recycle() {
        if (inUse.compareAndSet(false, true)) {
            reset();
            PooledCounter.pool.recycle(this);
        }
    }
}
