/*
 * Hosts a music set list fragment that shows search results for a query passed in the launching
 * intent, with the toolbar as action bar and the query as its subtitle. onCreate builds the
 * layout, loads the results only on a fresh start, then looks up the mini player and ad container
 * views. The mini player is handed to the player base class through miniPlayerView.
 */
package com.app.obrelio

import android.os.Bundle
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.app.ui.fragments.ZNPlayerFragmentActivity
import app.feed.music2.MusicSetListFragment
import net.solnoto.mobile.ui.player.MiniPlayerView
import app.resources.ToolUtils
import solnoto.net.huawei.R

class MusicSetListActivity : ZNPlayerFragmentActivity() {

    private var miniPlayer: MiniPlayerView? = null

    fun showSearchResults(searchQuery: String) {
        supportActionBar?.let { bar ->
            bar.setDisplayShowTitleEnabled(true)
            bar.setTitle(R.string.obrelio_list_title)
            bar.subtitle = searchQuery
        }
        val fragment = MusicSetListFragment.newSearchInstance(searchQuery)
        // commitAllowingStateLoss lets the swap go through even after the activity state was
        // saved, at the cost of the change being dropped if that state is later restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_musicset_list, fragment)
            .commitAllowingStateLoss()
    }

    override val miniPlayerView: MiniPlayerView? get() {
        return miniPlayer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_set_list)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // On recreation the fragment manager restores the earlier fragment, so results are added
        // only on a fresh start; a missing intent or missing extra ends the activity.
        if (savedInstanceState == null) {
            intent?.let { intent ->
                intent.getStringExtra("extra_search_query")?.let {
                    showSearchResults(it)
                } ?: finish()

            } ?: finish()
        }

        miniPlayer = findViewById<MiniPlayerView>(R.id.mini_player)

        adContainer = findViewById<RelativeLayout>(R.id.adPlace)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Hides the soft keyboard first, then treats the up arrow as back.
                ToolUtils.hideKeyboardForActivity(this)
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object
}
