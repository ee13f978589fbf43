/*
 * Callback that receives the Route produced once a link is resolved.
 */
package app.deeplink;

import app.music.source.Route;

public interface LinkReceiver {
    void onLinkResolved(Route route);
}
