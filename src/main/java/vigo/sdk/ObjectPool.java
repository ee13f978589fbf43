/*
 * Reuses instances: obtain takes one from the pool or, when the pool is empty, makes one with the
 * factory, and recycle returns a value for later reuse.
 */
package vigo.sdk;

public class ObjectPool<T> {
  public interface Factory<T> {
    T newInstance();
  }

  private final Factory<T> factory;
  private final LinkedStack<T> pool;

  public ObjectPool(Factory<T> factory) {
    this.factory = factory;
    this.pool = new LinkedStack<>();
  }

  public T obtain() {
    T instance = pool.poll();
    if (instance == null) {
      instance = factory.newInstance();
    }

    return instance;
  }

  public void recycle(T value) {
    pool.offer(value);
  }
}
