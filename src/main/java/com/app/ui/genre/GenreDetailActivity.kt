/*
 * Hosts a genre's track list. onCreate sets the layout and wires the toolbar with an up arrow, the
 * ad container and the mini player, then reads the genre title and id from the launching intent.
 * When both extras are present, the activity title is set, a GenreTracksFragment fills the
 * container and an open_genre event is logged with the genre name. If either extra is missing, the
 * activity finishes at once.
 */
package com.app.ui.genre

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.app.ui.fragments.ZNPlayerFragmentActivity
import genre.GenreTracksFragment
import util.params.ParameterHolder
import net.solnoto.mobile.ui.player.MiniPlayerView
import solnoto.net.huawei.R

class GenreDetailActivity : ZNPlayerFragmentActivity() {

    private var miniPlayer: MiniPlayerView? = null

    override val miniPlayerView: MiniPlayerView? get() {
        return miniPlayer
    }

    private fun initViews() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar).also { supportActionBar?.setDisplayHomeAsUpEnabled(true) }

        adContainer = findViewById<RelativeLayout>(R.id.adPlace)
        elevateView(toolbar)
        elevateView(adContainer)

        miniPlayer = findViewById(R.id.mini_player)
    }

    private fun logOpenGenre(genreName: String) {
        val metricParameters = ParameterHolder()
        metricParameters.putParam("genre_name", genreName)
        // eventLogger may be null; the safe call below then skips logging without error.
        val analyticsDispatcher = (application as com.app.App).eventLogger
        analyticsDispatcher?.logEvent("open_genre", metricParameters)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)

        setContentView(R.layout.activity_genre_detail)
        initViews()
        handleIntent(intent)
    }

    private fun showGenreTracks(title: String, id: String) {
        val genreTracksFragment = GenreTracksFragment.newInstance(title, id)
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of losing it if the activity is later restored.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container_genre_tracks, genreTracksFragment)
            .commitAllowingStateLoss()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true without inflating anything keeps the menu enabled but adds no items of
        // its own.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up arrow acts like back instead of navigating to a parent activity.
                super.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun openGenre(genreTitle: String, genreId: String) {
        title = genreTitle
        showGenreTracks(genreTitle, genreId)
        logOpenGenre(genreTitle)
    }

    private fun handleIntent(intent: Intent?) {
        val genreTitle = intent?.getStringExtra(EXTRA_GENRE)
        val genreId = intent?.getStringExtra(EXTRA_GENRE_ID)
        // Both extras are required; a title alone or an id alone closes the screen.
        if (genreTitle != null && genreId != null) {
            openGenre(genreTitle, genreId)
        } else {
            finish()
        }
    }

    companion object {

        private const val EXTRA_GENRE = "extra_genre"
        private const val EXTRA_GENRE_ID = "extra_genre_id"
    }
}
