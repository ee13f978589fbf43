/*
 * Turns Router calls into Activity launches from the held Context. Most methods start a single
 * intent with FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity context start activities. The
 * music set and artist screens go through TaskStackBuilder with their parent stack, so Back leads
 * to the parent activities.
 */
package navigation

import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import app.section.SectionConfig
import app.section.SectionType
import com.app.ui.activity.MainActivity
import com.app.ui.artist.activity.ArtistTracksActivity
import com.app.ui.obrelio.MusicSetDetailActivity

class IntentNavigator(private val mContext: Context) : Router {

    override fun openMainSection(section: Int) =
        startIntent(MainActivity.createModeSectionIntent(mContext, section))

    override fun openMain() = startIntent(MainActivity.createDefaultIntent(mContext))

    override fun openHome() = startIntent(MainActivity.createSearchModeIntent(mContext))

    override fun openObreLio() =
        startIntent(MainActivity.createSectionIntent(mContext, SectionType.SECTION_OBRELIO_LIST))

    override fun openMainActivity() =
        startIntent(Intent(mContext, MainActivity::class.java))

    override fun openSectionFromConfig() =
        startIntent(MainActivity.createSectionIntent(mContext, SectionConfig.defaultSection()))

    override fun openMusicSet(url: String) {
        val intent = Intent(mContext, MusicSetDetailActivity::class.java)
        intent.putExtra("extra_musicset_url", url)
        startWithBackStack(intent)
    }

    override fun openArtistTracks(artistId: Long) {
        val intent = Intent(mContext, ArtistTracksActivity::class.java)
        intent.putExtra("extra_artist_id", artistId)
        intent.putExtra("extra_open_from_deep_link", true)
        startWithBackStack(intent)
    }

    /**
     * editIntentAt(0) is the root of the built stack. Setting CLEAR_TASK and NEW_TASK on it
     * replaces the existing task with the built stack. If there is no root intent, the single
     * intent is started on its own.
     */
    private fun startWithBackStack(intent: Intent) {
        val stackBuilder = TaskStackBuilder.create(mContext)
            .addNextIntentWithParentStack(intent)
        val resultIntent = stackBuilder.editIntentAt(0)
        if (resultIntent != null) {
            resultIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            stackBuilder.startActivities()
        } else {
            startIntent(intent)
        }
    }

    private fun startIntent(intent: Intent) {
        // Assigning flags replaces any flags already on the intent rather than adding to them.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        mContext.startActivity(intent)
    }

}
