/*
 * Poolable set of counters and RTT bounds that recycle zeroes before handing the instance back to
 * a shared pool.
 */
package vigo.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

public class PooledStats {
    public int sent;
    public int received;
    /**
     * Held as a long so a running total can exceed the int range.
     */
    public long totalRtt;
    public int sampleCount;
    public int lostCount;
    public int errorCount;
    public int minRtt;
    public int maxRtt;
    private final AtomicBoolean inUse = new AtomicBoolean();
    private static final ObjectPool<PooledStats> pool = new ObjectPool<PooledStats>(new ObjectPool.Factory<PooledStats>() {
        @Override
        public PooledStats newInstance() {
            return new PooledStats();
        }
    });

    public PooledStats() {
    }

    public void resetValues() {
        this.sent = 0;
        this.received = 0;
        this.totalRtt = 0L;
        this.minRtt = 0;
        this.maxRtt = 0;
        this.sampleCount = 0;
        this.lostCount = 0;
        this.errorCount = 0;
    }

    public void recycle() {
        // A new instance starts with the flag false, so its first recycle resets and pools it, and
        // any later call is ignored.
        if(this.inUse.compareAndSet(false, true)) {
            this.resetValues();
            pool.recycle(this);
        }
    }

}
