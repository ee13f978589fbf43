/*
 * Pooled holder of per-measurement counters and a writer. acquire takes an instance from the
 * shared pool and marks it live. release recycles every counter, clears the map and returns the
 * holder to the pool.
 */
package vigo.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import vigo.sdk.MeasurementKey;

public class SessionPool {
  private static final ObjectPool<SessionPool> pool = new ObjectPool<>(new ObjectPool.Factory<SessionPool>() {
    @Override public SessionPool newInstance() {
      return new SessionPool();
    }
  });
  private final AtomicBoolean released = new AtomicBoolean();
  public final Map<MeasurementKey, PooledCounter> sessions = new HashMap<>();
  public BinaryWriter handler;

  public static SessionPool acquire() {
    SessionPool result = pool.obtain();
    result.released.set(false);
    return result;
  }

  public void clearSessions() {
    for (PooledCounter e : sessions.values()) {
      e.recycle();
    }
    sessions.clear();
  }


  public SessionPool() {
    released.set(true);
  }

  public void release() {
    // compareAndSet makes release act once per acquire; a repeat call, or a call on a directly
    // constructed instance (the constructor sets released), does nothing.
    if (released.compareAndSet(false, true)) {
      clearSessions();
      pool.recycle(this);
    }
  }
}
