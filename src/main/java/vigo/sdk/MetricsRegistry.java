/*
 * Pooled container for per-key PooledStats and PooledCounter entries. obtain takes an instance
 * from a shared pool and marks it live; recycle returns every entry to its own pool, empties both
 * maps and puts the registry back.
 */
package vigo.sdk;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import vigo.sdk.MeasurementKey;

public class MetricsRegistry {
    public final Map<Pair<Byte, String>, PooledStats> statsByKey = new HashMap<>();
    public final Map<MeasurementKey, PooledCounter> countersByKey = new HashMap<>();
    public BinaryWriter callback;

    private final AtomicBoolean released = new AtomicBoolean();
    private static final ObjectPool<MetricsRegistry> pool = new ObjectPool<MetricsRegistry>(new ObjectPool.Factory<MetricsRegistry>() {
        @Override
        public MetricsRegistry newInstance() {
            return new MetricsRegistry();
        }
    });

    public MetricsRegistry() {
        // A registry built directly starts as released, so recycle ignores it until it has passed
        // through obtain.
        this.released.set(true);
    }

    public static MetricsRegistry obtain() {
        MetricsRegistry r = pool.obtain();
        r.released.set(false);
        return r;
    }

    public void releaseEntries() {
        for(PooledStats s : this.statsByKey.values()) {
            s.recycle();
        }

        this.statsByKey.clear();

        for(PooledCounter c : this.countersByKey.values()) {
            c.recycle();
        }

        this.countersByKey.clear();
    }

    public void recycle() {
        // compareAndSet lets only the first recycle after an obtain act; repeated calls do
        // nothing.
        if(this.released.compareAndSet(false, true)) {
            this.releaseEntries();
            pool.recycle(this);
        }
    }
}
