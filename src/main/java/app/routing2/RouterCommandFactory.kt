/*
 * Implements the route factory by wrapping one shared router in route objects, one per destination
 * type. Every create method builds a new instance on each call and caches nothing, so two calls
 * never share a route object. Routes that take extra data receive it together with the router: an
 * album id for album routes and a URL for artist routes.
 */
package app.routing2

import app.routing.PrimaryRoute
import app.routing.SecondaryRoute
import navigation.Router
import app.music.source.AlbumRoute
import app.music.source.BackupRoute
import app.music.source.HomeRoute
import app.music.source.MusicSetSource
import app.music.source.PlaylistRoute
import app.music.source.ProfileRoute
import app.music.source.RadioRoute
import app.music.source.RouteFactory
import app.music.source.SearchRoute

class RouterCommandFactory(private val router: Router) : RouteFactory {
    override fun createBackupRoute(): BackupRoute {
        return PrimaryRoute(router)
    }

    override fun createPlaylistRoute(): PlaylistRoute {
        return FlushRoute(router)
    }

    /**
     * The album id is handed to the route together with the router.
     */
    override fun createAlbumRoute(albumId: Long): AlbumRoute {
        return TimedRoute(router, albumId)
    }

    override fun createSearchRoute(): SearchRoute {
        return PopRouteCommand(router);
    }

    override fun createProfileRoute(): ProfileRoute {
        return CloseRouteCommand(router)
    }

    override fun createHomeRoute(): HomeRoute {
        return HomeRouteCommand(router)
    }

    override fun createRadioRoute(): RadioRoute {
        return SecondaryRoute(router)
    }

    /**
     * The artist URL becomes the music-set URL that MusicSetRouteCommand opens when routed.
     */
    override fun createArtistRoute(url: String): MusicSetSource {
        return MusicSetRouteCommand(router, url)
    }
}
