package deeplink;

import app.music.source.RouteFactory;
import app.routing.Router;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RouterProvider implements Provider {

    /**
     * The router made by the module goes through checkNotNullFromProvides before it is returned.
     */
    public static Router provideRouter(RouterModule module, RouteFactory routeTable) {
        return Preconditions.checkNotNullFromProvides(module.newRouter(routeTable));
    }
}
