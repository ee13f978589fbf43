package app.routing;

import app.music.source.Route;

/**
 * Turns a link into the route that opens it (DeepLinkResolver). Unknown links get the not-found
 * route.
 */
public interface Router {
    Route resolve(String url);

    Route resolveDefault();
}
