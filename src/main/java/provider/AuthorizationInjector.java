/*
 * Contract for supplying dependencies to an AuthorizationActivity instance.
 */
package provider;

import com.app.authorization.ui.AuthorizationActivity;

public interface AuthorizationInjector {
    void inject(AuthorizationActivity authorizationActivity);
}
