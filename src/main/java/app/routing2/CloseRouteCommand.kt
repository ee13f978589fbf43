/*
 * Profile route whose route action sends the router to the home screen.
 */
package app.routing2

import navigation.Router
import app.music.source.ProfileRoute

class CloseRouteCommand(private val router: Router) : ProfileRoute() {
    override fun route() {
        router.openHome()
    }
}
