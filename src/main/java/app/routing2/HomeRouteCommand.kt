/*
 * Home route whose route action calls the router's openObreLio navigation.
 */
package app.routing2

import navigation.Router
import app.music.source.HomeRoute

class HomeRouteCommand(private val router: Router) : HomeRoute() {
    override fun route() {
        router.openObreLio()
    }
}
