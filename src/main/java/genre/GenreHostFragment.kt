/*
 * Hosts a GenreListFragment in its frame layout and turns a click on a genre into launching
 * GenreDetailActivity, with the genre name and id as extras. The list is created and wired in
 * onViewCreated, so each new view replaces the child with a fresh list whose click listener calls
 * startGenreDetail.
 */
package genre

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.ui.genre.GenreAdapter
import com.app.ui.activity.MainActivity
import com.app.ui.genre.GenreDetailActivity
import solnoto.net.huawei.R

class GenreHostFragment : Fragment(R.layout.genre_frame_layout) {

    private fun startGenreDetail(genre: String, genreId: String) {
        startActivity(Intent(context, GenreDetailActivity::class.java).apply {
            putExtra("extra_genre", genre)
            putExtra("extra_genre_id", genreId)

        })
    }

    /**
     * Clears the tab selection listener on the hosting MainActivity each time this fragment
     * resumes; the safe cast skips this when the activity is of another type.
     */
    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.setTabSelectionListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragment = GenreListFragment().apply {
            setItemClickListener(GenreAdapter.OnGenreSelectedListener { genre, genreId ->
                startGenreDetail(genre, genreId)
            })
        }
        childFragmentManager
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.frameLayout, fragment)
                .commit()
    }

}
