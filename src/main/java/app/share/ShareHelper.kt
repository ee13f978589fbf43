/*
 * Builds share text for a track, artist or music set from string resources and opens the system
 * chooser with a plain-text ACTION_SEND intent. Each text also carries the app web page link from
 * resources. Sharing a track or music set logs an analytics event first, but sharing an artist
 * logs nothing.
 */
package app.share

import android.content.Context
import android.content.Intent
import com.app.Track
import com.app.api.Artist
import com.app.feed.model.MusicSetBean
import util.params.ParameterHolder
import app.analytics.AnalyticsLogger
import solnoto.net.huawei.R

class ShareHelper(private val eventLogger: AnalyticsLogger) {

    fun shareTrack(track: Track, context: Context) {
        logShareTrack(track)
        val title = track.fullTitle
        val appsWebLink = getAppsWebLink(context)
        // Only tracks with sourceType 1 get a link built from the artist id and track id; any
        // other track passes an empty string into the link slot of the share text.
        val link = if (track.sourceType == 1) {
            context.getString(
                R.string.share_link_pattern,
                track.artist.id, track.trackId
            )
        } else ""
        val shareText = context.getString(R.string.share_track, title, link, appsWebLink)
        // The null title leaves the chooser with the system's default heading.
        context.startActivity(Intent.createChooser(createShareIntent(shareText), null))
    }

    /**
     * The deep link is used as given and goes into the text between the artist name and the web
     * page link.
     */
    fun shareArtist(deepLink: String, artist: Artist, context: Context) {
        val shareText = context.getString(
            R.string.share_artist, artist.name, deepLink,
            getAppsWebLink(context)
        )
        context.startActivity(Intent.createChooser(createShareIntent(shareText), null))
    }

    fun shareMusicSet(musicSetBean: MusicSetBean, context: Context) {
        val title = musicSetBean.title
        logShareMusicSet(title)
        val appsWebLink = getAppsWebLink(context)
        // The music set URL is placed into a resource pattern to form the shared link.
        val link = context.getString(R.string.share_musicset_link_pattern, musicSetBean.url)
        val shareText = context.getString(R.string.share_musicset, title, link, appsWebLink)
        context.startActivity(Intent.createChooser(createShareIntent(shareText), null))
    }


    private fun createShareIntent(text: String): Intent {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // The text/plain type lets any app that accepts plain text appear in the chooser.
        intent.type = "text/plain"
        return intent
    }

    private fun getAppsWebLink(context: Context): String {
        return context.getString(R.string.solnoto_apps_web_page)
    }

    private fun logShareTrack(track: Track) {
        val params = ParameterHolder()
        params.putParam("track_name", track.fullTitle)
        params.putParam("section_name", track.typeLabel)
        eventLogger.logEvent("share_track", params)
    }

    private fun logShareMusicSet(musicSetName: String) {
        val params = ParameterHolder()
        params.putParam("musicset_name", musicSetName)
        eventLogger.logEvent("share_musicset", params)
    }

}
