/*
 * Lists a set of tracks in a nested RecyclerView, one track_top_row row per track, with clicks and
 * scoring handed to the listener and TrackScoreRule given at construction.
 */
package adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Track;
import com.app.model.BaseViewHolder;

import app.filter.TrackScoreRule;
import app.player.clicktrack.TrackItemClickListener;

import java.util.List;

import solnoto.net.huawei.R;

class TrackAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final TrackItemClickListener actionListener;
    /**
     * Null until setTracks runs, and getItemCount reports 0 then, so no row is bound before a list
     * arrives.
     */
    private List<Track> tracks;
    private final TrackScoreRule imageLoader;

    public TrackAdapter(
            TrackItemClickListener listener,
            TrackScoreRule imageLoader) {
        this.actionListener = listener;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Every row gets 0 as its position, whatever its place in the list.
        holder.bindTrackData(tracks.get(position), 0, false, this.imageLoader, this.actionListener);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.track_top_row, parent, false);
        return new BaseViewHolder(view);
    }
    @SuppressLint("NotifyDataSetChanged")
    public void setTracks(List<Track> tracks) {
        // The caller's list is kept by reference, so changing it later without calling setTracks
        // again is not reported to the view.
        this.tracks = tracks;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (this.tracks != null) {
            return this.tracks.size();
        } else {
            return 0;
        }
    }
}
