/*
 * BaseSearchFragment subclass whose only customisation is reporting tab type 1.
 */
package app.ui.flags;

import app.mymusic.BaseSearchFragment;

/**
 * Flags provider
 */
public final class FlagsProvider extends BaseSearchFragment {
    private final int tabType;

    public FlagsProvider() {
        tabType = 1;
    }

    @Override
    public int getTabType() {
        return tabType;
    }
}
