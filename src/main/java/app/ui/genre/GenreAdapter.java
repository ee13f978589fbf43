/*
 * RecyclerView adapter that shows a list of genres as rows, each with a name and an image. Each
 * bind attaches a GenreClickListener holding the genre and the current selection listener. A click
 * goes through GenreViewHolder.onItemClick and reports the genre's title and id.
 */
package app.ui.genre;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import solnoto.net.huawei.R;

public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {

    /**
     * The list is kept by reference, so changes made to it show only after the adapter is
     * notified.
     */
    private final List<Genre> genres;
    private OnGenreSelectedListener listener;

    public interface OnGenreSelectedListener {

        void onGenreSelected(String title, String id);

    }

    public GenreAdapter(final List<Genre> genres) {
        this.genres = genres;
    }

    @Override
    public void onBindViewHolder(final GenreViewHolder holder, final int position) {
        // The listener is captured when a row is bound, so a listener set later reaches only rows
        // bound after that.
        holder.bind(genres.get(position), listener);
    }

    @Override
    public GenreViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View rootView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.genre_item, viewGroup, false);
        return new GenreViewHolder(rootView);
    }

    static class GenreViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final TextView nameView;
        private final ImageView imageView;

        GenreViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.nameView = rootView.findViewById(R.id.genre_name);
            this.imageView = rootView.findViewById(R.id.genre_image);
        }

        public static void onItemClick(OnGenreSelectedListener listener, Genre genre, View view) {
            dispatchClick(listener, genre, view);
        }

        /**
         * The listener is called without a null check, so setListener must run before any row is
         * clicked.
         */
        private static void dispatchClick(OnGenreSelectedListener listener, Genre genre,
                View view) {
            listener.onGenreSelected(genre.getTitle(), genre.getId());
        }

        void bind(final Genre genre, final OnGenreSelectedListener listener) {
            rootView.setOnClickListener(new GenreClickListener(listener, genre));
            // Only this title, compared ignoring case, gets a spoken description from a string
            // resource; other rows keep their default description.
            if (genre.getTitle().equalsIgnoreCase("R’n’B")) {
                nameView.setContentDescription(rootView.getContext().getString(R.string.r_and_b));
            }
            nameView.setText(genre.getTitle());
            imageView.setImageResource(genre.getImageRes());
        }

    }

    public void setListener(OnGenreSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

}
