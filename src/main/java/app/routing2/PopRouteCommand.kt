/*
 * Search route whose route action opens the router's main section at index 0.
 */
package app.routing2

import navigation.Router
import app.music.source.SearchRoute

class PopRouteCommand(private val router: Router) : SearchRoute() {
    override fun route() {
        router.openMainSection(0)
    }
}
