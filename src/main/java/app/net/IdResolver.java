/*
 * Declares one operation that maps a boxed Long id to an int.
 */
package app.net;

public interface IdResolver {
  public int resolve(Long id);
}
