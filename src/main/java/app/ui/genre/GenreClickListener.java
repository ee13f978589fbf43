/*
 * Click handler for one genre row that passes its callback, its genre and the clicked view on to
 * GenreViewHolder.onItemClick.
 */
package app.ui.genre;

import android.view.View;

public final class GenreClickListener implements View.OnClickListener {

    public final GenreAdapter.OnGenreSelectedListener callback;
    public final Genre genre;

    public GenreClickListener(GenreAdapter.OnGenreSelectedListener callback, Genre genre) {
        this.callback = callback;
        this.genre = genre;
    }

    @Override
    public void onClick(View view) {
        GenreAdapter.GenreViewHolder.onItemClick(callback, genre, view);
    }

}
