/*
 * Callback for back navigation and for handling an incoming Intent with a LinkReceiver.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Intent;

public interface NavigationListener {
    void onBack();
    void handleLink(LinkReceiver linkReceiver, Intent intent, Activity activity);
}
