package app.playback2

import android.content.Intent
import com.app.data.MusicService
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import kotlin.jvm.internal.y_2

class MediaButtonHandler(
    private val service: MusicService,
    private val handled: y_2
) : MediaSessionConnector.MediaButtonEventHandler {

    override fun onMediaButtonEvent(player: Player, intent: Intent): Boolean {
        return MusicService.onMediaButtonEvent(service, handled, player, intent)
    }
}
