package deeplink;

import app.deeplink.NavigationListener;
import app.routing.Router;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NavigatorProvider implements Provider {

    /**
     * The navigator made by the module goes through checkNotNullFromProvides before it is
     * returned.
     */
    public static NavigationListener provideNavigator(RouterModule module, Router router) {
        return Preconditions.checkNotNullFromProvides(module.newNavigator(router));
    }
}
