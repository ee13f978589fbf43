/*
 * Page state of a paged result, combinable with another page through merge.
 */
package app.net;

public interface PageList {
  public boolean isReady();
  public int getStatusCode();
  public int getCount();
  public PageList merge(PageList rhs);
}
