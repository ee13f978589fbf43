package app.ad.binding

import android.app.Activity
import app.layout.LayoutFactory
import app.layout.LayoutViews
import app.layout.base.EventLogger
import app.layout.base.ViewId
import solnoto.net.huawei.R

class AdmanLayoutProvider : LayoutFactory() {
    // Ad view slots mapped to their view ids in the adman layouts
    private val bindings: HashMap<ViewId<*>, Int> = ViewBindingMap()

    override fun buildLandscapeLayout(activity: Activity): EventLogger {
        return LayoutViews.fromLayout(
            activity,
            R.layout.material_adman_portrait,
            bindings
        )
    }

    override fun buildPortraitLayout(activity: Activity): EventLogger {
        return LayoutViews.fromLayout(
            activity,
            R.layout.material_adman_voice_portrait,
            bindings
        )
    }

    override fun buildVoiceLayout(activity: Activity): EventLogger {
        return LayoutViews.fromLayout(
            activity,
            R.layout.material_adman_landscape,
            bindings
        )
    }

    /**
     * Keys are unique, so putting the same ViewId twice would keep only the last id.
     */
    class ViewBindingMap : HashMap<ViewId<*>, Int>() {
        init {
            put(ViewId.CONTAINER, R.id.adman_container)
            put(ViewId.BANNER, R.id.adman_banner)
            put(ViewId.RESTART, R.id.adman_restart)
            put(ViewId.PLAY, R.id.adman_play)
            put(ViewId.PAUSE, R.id.adman_pause)
            put(ViewId.LEFT, R.id.adman_left)
            put(ViewId.CLOSE, R.id.adman_close)
            put(ViewId.MIC_ACTIVE, R.id.adman_mic_active)
            put(ViewId.VOICE_PROGRESS, R.id.adman_voice_progress)
            put(ViewId.RESPONSE_CONTAINER, R.id.adman_response_container)
            put(ViewId.RESPONSE_POSITIVE, R.id.adman_response_positive)
            put(ViewId.RESPONSE_NEGATIVE, R.id.adman_response_negative)
        }
    }
}
