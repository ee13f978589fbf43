/*
 * A BackupRoute whose route opens the section configured in the router.
 */
package app.routing

import app.music.source.BackupRoute
import navigation.Router

class PrimaryRoute(private val router: Router): BackupRoute() {

  override fun route() {
    router.openSectionFromConfig()
  }
}
