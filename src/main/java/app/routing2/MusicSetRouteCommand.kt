/*
 * Music-set route that keeps its URL and, when routed, opens that music set through the router.
 */
package app.routing2

import navigation.Router
import app.music.source.MusicSetSource

class MusicSetRouteCommand(private val router: Router, private val musicSetUrl: String) : MusicSetSource(musicSetUrl) {
    override fun route() {
        router.openMusicSet(musicSetUrl)
    }
}
