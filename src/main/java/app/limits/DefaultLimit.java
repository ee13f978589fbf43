/*
 * Fragment subclass whose tab type is always 4, read from a final field.
 */
package app.limits;

import app.mymusic.BaseSearchFragment;

public final class DefaultLimit extends BaseSearchFragment {
    private final int maxItems = 4;

    @Override
    public int getTabType() {
        return maxItems;
    }
}
