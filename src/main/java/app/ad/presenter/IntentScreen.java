package app.ad.presenter;

import android.content.Intent;

/**
 * Screen contract for handling an incoming Intent, plus a separate prepare step.
 */
public interface IntentScreen extends androidx.lifecycle.q_2 {
    void handleIntent(Intent intent);

    void prepare();
}
