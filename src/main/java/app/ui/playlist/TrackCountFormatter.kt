/*
 * Supplies playlist item styling: white titles, half-transparent white descriptions and a
 * lowercased track-count description. The colors and the empty-playlist text are resolved once, at
 * construction.
 */
package app.ui.playlist

import android.content.Context
import android.graphics.Color
import androidx.core.content.res.ResourcesCompat
import app.playback2.MediaCategory
import app.resources.ToolUtils
import java.util.Locale
import solnoto.net.huawei.R

class TrackCountFormatter(context: Context) : PlaylistStyleProvider {

    private val backgroundColor: Int
    private val translucentWhite: Int
    private val emptyDescription: String

    init {
        val resources = context.resources

        backgroundColor = ResourcesCompat.getColor(resources, android.R.color.white, null)
        // The alpha is (255 * 0.5f).toInt(), so 127.5 is truncated to 127.
        translucentWhite = Color.argb((255 * 0.5f).toInt(), 0xFF, 0xFF, 0xFF)
        emptyDescription = resources.getString(R.string.playlist_item_empty_desc)
    }

    override fun getTitleColor(): Int {
        return backgroundColor
    }

    override fun getDescColor(): Int {
        return translucentWhite
    }

    /**
     * A count of 3 gives "3 " followed by the word ToolUtils picks from three plural resources,
     * while a count of zero or less uses the empty text. Both results are lowercased in the
     * default locale.
     */
    override fun getDescription(item: MediaCategory): String {
        val description = if (item.count > 0) {
            val tracks = ToolUtils.formatPlural(item.count, R.string.track, R.string.tracks,
                    R.string.tracks2, false)
            String.format(Locale.getDefault(), "%d %s", item.count, tracks)
        } else {
            emptyDescription
        }
        return description.lowercase(Locale.getDefault())
    }
}
