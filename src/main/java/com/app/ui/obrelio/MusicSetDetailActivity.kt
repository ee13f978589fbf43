/*
 * Hosts the detail screen of a music set, opened from either a MusicSetBean parcelable or a URL
 * string in the launching intent. onCreate builds the toolbar with an up arrow, the ad container
 * and the mini player before calling handleIntent, so the views exist when the fragment is shown.
 * The bean takes precedence over the URL. If neither extra is present, the activity finishes.
 */
package com.app.ui.obrelio

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.app.feed.model.MusicSetBean
import com.app.ui.fragments.ZNPlayerFragmentActivity
import app.musicset2.MusicSetDetailFragment
import net.solnoto.mobile.ui.player.MiniPlayerView
import solnoto.net.huawei.R

class MusicSetDetailActivity : ZNPlayerFragmentActivity() {

    /**
     * Null until onCreate looks it up from the layout; provideMiniPlayerView returns the same
     * value.
     */
    override var miniPlayerView: MiniPlayerView? = null

    private fun handleIntent() {
        val intent = intent
        if (intent != null) {
            val musicSet: MusicSetBean? =
                intent.getParcelableExtra(EXTRA_MUSICSET_BEAN)
            // A bean wins over a URL: the URL extra is read only when no bean is present, and with
            // neither the screen closes.
            if (musicSet != null) {
                openMusicSetBean(musicSet)
            } else {
                val url = intent.getStringExtra(EXTRA_MUSICSET_URL)
                if (url != null) {
                    openMusicSetUrl(url)
                } else {
                    finish()
                }
            }
        } else {
            finish()
        }
    }

    private fun openMusicSetBean(musicSet: MusicSetBean) {
        // Uses the bean's own title, whereas a URL-only open sets a fixed string resource as the
        // title.
        title = musicSet.title
        showFragment(MusicSetDetailFragment.newInstanceFromBean(musicSet))
    }

    private fun openMusicSetUrl(url: String) {
        title = getString(R.string.musicset_default_title)
        showFragment(MusicSetDetailFragment.newInstanceFromUrl(url))
    }

    private fun showFragment(fragment: MusicSetDetailFragment) {
        // replace removes any fragment already in the container, so a second call leaves only the
        // newer one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_musicset_tracks,fragment)
            .commitAllowingStateLoss()
    }

    fun provideMiniPlayerView(): MiniPlayerView? {
        return miniPlayerView
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)

        setContentView(R.layout.activity_musicset_detail)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar).also { supportActionBar?.setDisplayHomeAsUpEnabled(true) }
        adContainer = findViewById<RelativeLayout>(R.id.adPlace)
        elevateView(toolbar)
        elevateView(adContainer)
        miniPlayerView = findViewById(R.id.mini_player)

        handleIntent()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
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

    companion object {

        private const val EXTRA_MUSICSET_BEAN = "extra_musicsetbean"
        private const val EXTRA_MUSICSET_URL = "extra_musicset_url"
    }
}
