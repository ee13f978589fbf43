/*
 * Screen contract with a lifecycle that handles incoming Intents and has a prepare step.
 */
package app.ad.presenter;

import android.content.Intent;

public interface IntentScreen extends androidx.lifecycle.LifecycleOwner {
    void handleIntent(Intent intent);

    void prepare();
}
