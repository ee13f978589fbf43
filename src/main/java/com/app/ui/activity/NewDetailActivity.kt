/*
 * Shows one track's detail screen: an artist picture, an artist description that expands and
 * collapses, and the track's lyrics. onCreate binds the views, reads the Track from the launch
 * Intent and builds the lyrics interactor from app-wide services. Every onResume refills the
 * screen from that Track and starts the artist and lyrics loads. onPause disposes the lyrics
 * subscription so its callbacks do not touch the screen while it is paused. The expanded flag and
 * the button label stay in step because only showCollapsedInfo and expandInfo change them.
 */
package com.app.ui.activity

import io.reactivex.disposables.Disposable
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import app.common.appFromActivity
import app.lyrics.LyricsEntry
import app.lyrics.LyricsInteractor
import app.lyrics.LyricsInteractorImpl
import app.lyrics3.FallbackLyricsStore
import app.lyrics3.LyricsFetcher
import app.lyrics3.LyricsRepository
import app.net.ArtistInfoTask
import app.resources.ToolUtils
import com.app.Track
import com.squareup.picasso.Picasso
import java.io.File
import solnoto.net.huawei.R

/**
 * Expects the Track under the key Track::class.java.name, as launch puts it; without one, onResume
 * leaves the screen empty.
 */
class NewDetailActivity : BaseActivity() {
    private lateinit var artistImage: ImageView
    private lateinit var artistInfo: TextView
    private lateinit var trackLyric: TextView
    private lateinit var expandButton: Button
    private var track: Track? = null
    private var presenter: LyricsInteractor? = null
    /**
     * Holds the lyrics subscription between loadLyrics and onPause, so that each load can replace
     * the one before it.
     */
    private var disposable: Disposable? = null
    /**
     * True after expandInfo and false after showCollapsedInfo; it picks the branch on the next
     * button click.
     */
    private var expanded: Boolean = false
    private var trackTitle: TextView? = null

    /**
     * Toggles the description; passing null collapses to three lines and keeps the text already
     * shown.
     */
    fun expandButtonClick(view: View) {
        if (expanded) {
            showCollapsedInfo(null)
        } else {
            expandInfo()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_detail_activity)
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar: ActionBar? = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        artistImage = findViewById(R.id.artistImage)
        artistInfo = findViewById(R.id.artistInfo)
        trackLyric = findViewById(R.id.trackLyric)
        trackTitle = findViewById<TextView>(R.id.trackTitle)
                .apply { setSelected(true) }
        expandButton = findViewById(R.id.expandButton)

        track = intent.getParcelableExtra(Track::class.java.name)
        presenter = LyricsInteractorImpl(
                LyricsRepository(
                        LyricsFetcher(appFromActivity(this).lyricsApi, appFromActivity(this).authToken),
                        FallbackLyricsStore(appFromActivity(this).contentResolver),
                        appFromActivity(this).lyricsCache
                ),
                appFromActivity(this).seenIdTracker()
        )
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            super.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Without a Track, nothing below runs, so no image, title, description or lyrics are set.
        val localTrack: Track = track ?: return
        val artist = localTrack.artist
        val artistName = artist.displayName
        if (!ToolUtils.isBlank(artistName)) {
            if (artistName.startsWith("http")) {
                Picasso.get()
                        .load(artistName)
                        .into(artistImage)
            } else {
                val file = File(artistName)
                Picasso.get()
                        .load(file)
                        .into(artistImage)
            }
        }
        val actionBar: ActionBar? = supportActionBar
        actionBar?.setTitle(artist.name)
        val title: TextView? = trackTitle
        if (title != null) {
            // The pattern_track string takes the artist name first and the track name second.
            val fullTitle: String = String.format(getString(R.string.pattern_track), artist.name, localTrack.name)
            title.text = fullTitle
        }
        // A non-blank sortName is shown directly as the description; only a blank one triggers a
        // network lookup by artist id.
        val sortName = artist.sortName
        if (ToolUtils.isBlank(sortName)) {
            val artistId = artist.id
            loadArtist(artistId.toLong())
        } else {
            showCollapsedInfo(sortName)
        }
        loadLyrics(localTrack)
    }

    override fun onPause() {
        disposable?.dispose()
        disposable = null
        super.onPause()
    }

    /**
     * The task reports back through its callback, either as description text that is then
     * collapsed or as the not-found message.
     */
    private fun loadArtist(artistId: Long) {
        val artistInfoTask = ArtistInfoTask(artistId, appFromActivity(this).authToken)
        artistInfoTask.setCallback(object : ArtistInfoTask.ArtistInfoCallback {
            override fun onSuccess(artistDesc: String) {
                showCollapsedInfo(artistDesc)
            }

            override fun onError() {
                showArtistNotFoundText()
            }
        })
        artistInfoTask.execute()
    }

    private fun showArtistNotFoundText() {
        artistInfo.visibility = View.VISIBLE
        artistInfo.setText(R.string.detail_artist_not_found)
    }

    private fun loadLyrics(track: Track) {
        // Runs only after onCreate has built the interactor; otherwise nothing is loaded.
        val localPresenter: LyricsInteractor = presenter ?: return
        // Lyrics are fetched only when the interactor reports a cached copy; any other track goes
        // straight to the not-found text.
        if (localPresenter.hasCachedLyrics(track)) {
            // Cancels a subscription still running from an earlier resume, so two loads never
            // write the same view.
            if (disposable != null) {
                if (!disposable!!.isDisposed()) {
                    disposable!!.dispose()
                }
            }
            disposable = localPresenter.loadLyrics(track)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(
                            { lyrics: List<LyricsEntry> ->
                                if (lyrics.isNotEmpty()) {
                                    // Only the first entry is shown when several come back.
                                    val lyricsText = lyrics[0].text
                                    showLyricsText(lyricsText)
                                } else {
                                    showLyricsText(getString(R.string.detail_lyrics_not_found))
                                }
                            },
                            { _: Throwable ->
                                showLyricsText(getString(R.string.detail_lyrics_not_found))
                            },
                            {
                                // Completion without an item is treated the same as an empty list.
                                showLyricsText(getString(R.string.detail_lyrics_not_found))
                            }
                    )
        } else {
            showLyricsText(getString(R.string.detail_lyrics_not_found))
        }
    }

    private fun showCollapsedInfo(sortName: String?) {
        if (sortName != null) {
            artistInfo.visibility = View.GONE
            artistInfo.visibility = View.VISIBLE
            // Collapse doubled line breaks and trim before rendering the HTML
            val fixedHtml: String = sortName.replace("<br/><br/>", "<br/>").trim { it <= ' ' }
            val text: Spanned = Html.fromHtml(fixedHtml)
            // Converting the Spanned back to a String drops the HTML styling and keeps the plain
            // text with the tags resolved.
            artistInfo.text = text.toString()
        }
        // This runs even for null input, so a click on the button collapses the text already
        // shown.
        artistInfo.maxLines = 3
        expandButton.visibility = View.VISIBLE
        expandButton.setText(R.string.detail_button_expand_state_0)
        expanded = false
    }

    private fun showLyricsText(lyric: String) {
        trackLyric.visibility = View.VISIBLE
        trackLyric.text = lyric
    }

    private fun expandInfo() {
        artistInfo.visibility = View.GONE
        artistInfo.visibility = View.VISIBLE
        // Int.MAX_VALUE removes the line limit set by showCollapsedInfo.
        artistInfo.maxLines = Int.MAX_VALUE
        expandButton.visibility = View.VISIBLE
        expandButton.setText(R.string.detail_button_expand_state_1)
        expanded = true
    }

    companion object {
        /**
         * A null track is allowed here, but the screen then stays empty.
         */
        fun launch(context: Context, track: Track?) {
            val intent = Intent(context, NewDetailActivity::class.java)
            intent.putExtra(Track::class.java.name, track)
            context.startActivity(intent)
        }
    }
}
