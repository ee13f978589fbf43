/*
 * Search fragment variant whose getTabType always reports tab type 5.
 */
package constants;

import app.mymusic.BaseSearchFragment;

public final class DefaultConstants extends BaseSearchFragment {

    private final int tabType = 5;

    @Override
    public int getTabType() {
        return tabType;
    }
}
