/*
 * Contract for showing an ad on an activity, with optional show and failure callbacks, and for
 * releasing it.
 */
package app.ads9;

import android.app.Activity;

public interface AdPresenter {
    void present(Activity activity);

    void presentWithCallback(Activity activity, Callback callback);

    void dismiss();

    abstract class Callback {
        public abstract void onFailure();
        public abstract void onShow();
    }
}
