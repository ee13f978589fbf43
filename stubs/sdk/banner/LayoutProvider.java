/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as banner.*): builds an ad's layout of a given type.
 */
package banner;

import android.app.Activity;

public interface LayoutProvider {
    Layout2 buildLayout(LayoutType type, Activity activity);
}
