/*
 * Maps a LayoutType to one of three builder methods that a subclass supplies, so the controller
 * can ask for portrait, landscape or voice layouts through LayoutProvider.
 */
package app.layout;

import banner.Layout2;
import banner.LayoutProvider;
import banner.LayoutType;

import android.app.Activity;

public abstract class LayoutFactory implements LayoutProvider {

    @Override
    public Layout2 buildLayout(LayoutType type, Activity activity) {
        switch(type) {
            case PORTRAIT:
                return buildPortraitLayout(activity);
            case LANDSCAPE:
                return buildLandscapeLayout(activity);
            case VOICE:
                return buildVoiceLayout(activity);
        }

        // Reached only for a type outside the three cases.
        return null;
    }

    abstract protected Layout2 buildPortraitLayout(Activity activity);
    abstract protected Layout2 buildLandscapeLayout(Activity activity);
    abstract protected Layout2 buildVoiceLayout(Activity activity);
}
