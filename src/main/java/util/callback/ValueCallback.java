/*
 * Declares a callback for single values and one for completion.
 */
package util.callback;

public interface ValueCallback<T> {
  public void onValue(T value);

  public void onDone();
}
