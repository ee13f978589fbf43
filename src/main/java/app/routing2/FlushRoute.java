/*
 * A PlaylistRoute whose route() call opens the main activity through the Router passed at
 * construction.
 */
package app.routing2;

import app.music.source.PlaylistRoute;
import navigation.Router;

public class FlushRoute extends PlaylistRoute {
    private Router target;

    public FlushRoute(Router router) {
        this.target = router;
    }

    @Override
    public void route() {
        this.target.openMainActivity();
    }
}
