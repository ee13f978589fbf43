/*
 * Forwards media button intents from the session connector to MusicService.onMediaButtonEvent,
 * with the service and the LongRef it was built with, returning that call's handled result.
 */
package app.playback2

import android.content.Intent
import com.app.data.MusicService
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import kotlin.jvm.internal.Ref.LongRef

class MediaButtonHandler(
    private val service: MusicService,
    private val handled: LongRef
) : MediaSessionConnector.MediaButtonEventHandler {

    override fun onMediaButtonEvent(player: Player, intent: Intent): Boolean {
        return MusicService.onMediaButtonEvent(service, handled, player, intent)
    }
}
