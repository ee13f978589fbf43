/*
 * Factory methods that build the deep-link Router from a route table, and the NavigationListener
 * from that Router; DeeplinkComponent calls them in that order.
 */
package deeplink;

import app.deeplink.DeepLinkPresenter;
import app.deeplink.NavigationListener;
import app.music.source.RouteFactory;
import app.routing.Router;
import navigation.deeplink.DeepLinkResolver;

public class RouterModule {

    Router newRouter(RouteFactory routeTable) {
        return new DeepLinkResolver(routeTable);
    }

    NavigationListener newNavigator(Router router) {
        return new DeepLinkPresenter(router);
    }
}
