/*
 * Click listener contract for the support screen, adding start, stop and view-attach hooks.
 */
package techsupport;

import android.view.View;

public interface TechSupportClickHandler extends View.OnClickListener {
    void onStop();

    void onStart();

    void attachView(TechSupportView view);
}
