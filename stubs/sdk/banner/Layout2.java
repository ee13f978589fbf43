/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as banner.*): an ad's layout, its views looked up by slot or by Android id.
 */
package banner;

import android.view.View;

public interface Layout2 {
    <T extends View> T getView(ViewId<T> id);

    ViewBinding getViewById(int id);

    <T extends View> boolean hasView(ViewId<T> id);
}
