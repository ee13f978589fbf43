/*
 * Supplies the landscape, portrait and voice ad layouts for a LayoutFactory. Each one is built by
 * LayoutViews.inflate from its own layout resource and the same slot-to-id map. The map is created
 * once per provider and handed to all three builds, so a change to it touches every layout.
 */
package app.ad.binding

import android.app.Activity
import app.layout.LayoutFactory
import app.layout.LayoutViews
import banner.Layout2
import banner.ViewId
import solnoto.net.huawei.R

class AdmanLayoutProvider : LayoutFactory() {
    // Ad view slots mapped to their view ids in the adman layouts
    private val bindings: HashMap<ViewId<*>, Int> = ViewBindingMap()

    override fun buildLandscapeLayout(activity: Activity): Layout2 {
        return LayoutViews.inflate(
            activity,
            R.layout.material_adman_landscape,
            bindings
        )
    }

    override fun buildPortraitLayout(activity: Activity): Layout2 {
        return LayoutViews.inflate(
            activity,
            R.layout.material_adman_portrait,
            bindings
        )
    }

    /**
     * The voice build always uses the portrait voice resource, whatever the orientation.
     */
    override fun buildVoiceLayout(activity: Activity): Layout2 {
        return LayoutViews.inflate(
            activity,
            R.layout.material_adman_voice_portrait,
            bindings
        )
    }

    /**
     * Fills itself in its initializer, so each instance starts with the same twelve entries; note
     * that SKIP points at the close view and VOICE_MIC at the active-mic view.
     */
    class ViewBindingMap : HashMap<ViewId<*>, Int>() {
        init {
            put(ViewId.CONTAINER, R.id.adman_container)
            put(ViewId.BANNER, R.id.adman_banner)
            put(ViewId.RESTART, R.id.adman_restart)
            put(ViewId.PLAY, R.id.adman_play)
            put(ViewId.PAUSE, R.id.adman_pause)
            put(ViewId.LEFT, R.id.adman_left)
            put(ViewId.SKIP, R.id.adman_close)
            put(ViewId.VOICE_MIC, R.id.adman_mic_active)
            put(ViewId.VOICE_PROGRESS, R.id.adman_voice_progress)
            put(ViewId.VOICE_RESULT, R.id.adman_response_container)
            put(ViewId.POSITIVE, R.id.adman_response_positive)
            put(ViewId.NEGATIVE, R.id.adman_response_negative)
        }
    }
}
