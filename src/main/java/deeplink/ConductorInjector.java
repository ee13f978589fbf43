/*
 * Injection contract: one method that receives a ConductorActivity to inject into.
 */
package deeplink;

import com.app.deeplinks.ui.ConductorActivity;

public interface ConductorInjector {
    void inject(ConductorActivity activity);
}
