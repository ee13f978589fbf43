/*
 * Shows the genres from GenreListLoader in a two-column grid and forwards item clicks to a
 * listener set from outside. The listener may arrive before or after the view exists, so
 * setItemClickListener stores it in a field that onCreateView hands to the new adapter, and also
 * pushes it to an adapter that is already built.
 */
package genre

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.genre.GenreAdapter
import app.ui.genre.GenreListLoader
import app.ui.genre.SpacingItemDecoration
import solnoto.net.huawei.R

class GenreListFragment : Fragment() {

    private lateinit var adapter: GenreAdapter
    private var itemClickListener: GenreAdapter.OnGenreSelectedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Keeps this fragment instance across configuration changes, so the stored listener field
        // survives with it.
        retainInstance = true

        val view = inflater.inflate(R.layout.recycler_view, container, false)

        adapter = GenreAdapter(
            GenreListLoader(resources)
                        .loadGenres()
        ).also {
            it.setListener(itemClickListener)
        }
        with(view.findViewById<RecyclerView>(R.id.recyclerView)) {
            adapter = this@GenreListFragment.adapter
            layoutManager = GridLayoutManager(requireContext(), 2)

            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)

            // The column count passed to the spacing decoration must match the 2 given to the grid
            // layout manager.
            val spacingPx = resources.getDimensionPixelOffset(R.dimen.genre_item_spacing)
            addItemDecoration(SpacingItemDecoration(2, spacingPx))
        }

        return view
    }

    fun setItemClickListener(listener: GenreAdapter.OnGenreSelectedListener?) {
        itemClickListener = listener
        if (::adapter.isInitialized)
            adapter.setListener(listener)
    }

    companion object

}
