/*
 * An AlbumRoute that, when routed, asks the Router to open artist tracks using the albumId stored
 * by its superclass constructor.
 */
package app.routing2;

import app.music.source.AlbumRoute;
import navigation.Router;

public class TimedRoute extends AlbumRoute {
    private Router handler;

    public TimedRoute(Router router, long albumId) {
        super(albumId);
        this.handler = router;
    }

    @Override
    public void route() {
        this.handler.openArtistTracks(this.albumId);
    }
}
