/*
 * Artist screen built on the shared player activity: it hosts an ArtistFragment in a container and
 * offers a share action from the toolbar menu. The component built in initDependencies injects
 * into this activity, after which sharePresenter is attached to it as its view and detached again
 * in onDestroy. The share action reads the artist and track titles from whichever fragment was
 * last shown through showTrackDetail.
 */
package com.app.ui.artist.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.di.modules.AndroidContextModule
import app.artist.ArtistPresenter
import app.artist.ArtistView
import app.artist3.ArtistFragment
import app.artist3.ArtistTracksView
import com.app.api.Artist
import com.app.ui.fragments.ZNPlayerFragmentActivity
import app.artist.link.DynamicLinkModule
import link.EventHandler
import net.solnoto.mobile.ui.player.MiniPlayerView
import app.di.provider.EventLoggerFactory
import app.share.ShareHelper
import app.resources.ToolUtils
import solnoto.net.huawei.R

class ArtistTracksActivity : ZNPlayerFragmentActivity(), ArtistView {

    /**
     * Holds the fragment last placed by showTrackDetail; until then it is null, and the share
     * action passes a null artist and null titles.
     */
    private var tracksPresenter: ArtistTracksView? = null
    var sharePresenter: ArtistPresenter? = null
    var navigator: ShareHelper? = null
    override var miniPlayerView: MiniPlayerView? = null
        private set

    private fun initDependencies() {
        EventHandler.builder()
            .dynamicLinkModule(DynamicLinkModule(resources))
            .androidContextModule(AndroidContextModule(this))
            .eventLoggerFactory(EventLoggerFactory())
            .build()
            .inject(this)
    }

    override fun showTrackDetail(artistId: Long) {
        val newInstance = ArtistFragment.newInstance(artistId)
        // commitAllowingStateLoss lets the replace run even after the activity state has been
        // saved, at the cost that the change may be lost on restore.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container_artist_tracks, newInstance)
                .commitAllowingStateLoss()
        tracksPresenter = newInstance
    }

    override fun showArtistInfo(deepLink: String, artist: Artist) {
        navigator?.shareArtist(deepLink, artist, this)
    }

    override fun showLoading() {
        ToolUtils.showToast(getString(R.string.share_link_error))
    }

    /**
     * Hands the presenter the intent that started this activity.
     */
    override fun getShareIntent(): Intent = intent

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        setContentView(R.layout.activity_artist_tracks)
        setSupportActionBar(findViewById(R.id.toolbar))
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        // Both fields are set here in onCreate, before the parent's onResume subscribes
        // miniPlayerView.
        adContainer = findViewById(R.id.adPlace)
        miniPlayerView = findViewById(R.id.mini_player)
        initDependencies()
        // sharePresenter stays null unless the injection above filled it, and in that case the
        // safe call skips attaching.
        sharePresenter?.attachView(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.artist_tracks_menu, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        sharePresenter?.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                super.onBackPressed()
                true
            }
            R.id.action_share -> {
                sharePresenter?.showArtistTracks(tracksPresenter?.artist, tracksPresenter?.trackTitles)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun hideLoading() {
        finish()
    }

    companion object
}
