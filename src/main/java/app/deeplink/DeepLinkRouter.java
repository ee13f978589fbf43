/*
 * Hands a NavigationListener to a ConductorActivity by setting it as the activity's navigation
 * listener.
 */
package app.deeplink;

import com.app.deeplinks.ui.ConductorActivity;

public final class DeepLinkRouter {
    public static void route(final ConductorActivity conductorActivity, final NavigationListener navigationListener) {
        conductorActivity.setNavigationListener(navigationListener);
    }
}
