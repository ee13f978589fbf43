/*
 * A RadioRoute whose route opens the main screen through the router.
 */
package app.routing

import app.music.source.RadioRoute
import navigation.Router

class SecondaryRoute(private val router: Router): RadioRoute() {

  override fun route() {
    router.openMain()
  }
}
