/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as banner.*): a slot of an ad's layout and the view that fills it.
 */
package banner;

import android.view.View;

public class ViewBinding {
    public final ViewId<?> id;
    public final View view;

    public ViewBinding(ViewId<?> id, View view) {
        this.id = id;
        this.view = view;
    }
}
