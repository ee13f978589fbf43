/*
 * Search fragment variant whose getTabType always returns the fixed value 2.
 */
package app.config;

import app.mymusic.BaseSearchFragment;

public final class DefaultConfig extends BaseSearchFragment {

  private final int maxItems = 2;

  @Override
  public int getTabType() {
    return maxItems;
  }
}
