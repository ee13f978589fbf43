/*
 * Binds the mini player row to a track, a download-state observable and a listener. Each setter
 * stores its value, sets one bit in a mask and requests a rebind. The download state is registered
 * in observable slot 0, so a change to its value arrives through onFieldChange and sets the same
 * bit. executeBindings snapshots and clears the mask, reads the track, its artist and the current
 * state null-safely, updates the download icon on any change, and updates the two texts and the
 * cover only when the track changed or everything was invalidated.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.app.Track;
import com.app.api.Artist;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.ui.post.TrackViewBindings;
import app.filter.TrackScoreRule;

import solnoto.net.huawei.R;

public class MiniPlayerBindingImpl extends MiniPlayerBinding {

    /**
     * No included layouts, so nothing is contained and only this binding's own mask counts as
     * pending work.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the seek bar and the play/pause button are found by id, at slots 5 and 6; slots 0
        // to 4 are located through binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.seek_bar_playback_progress, 5);
        sViewsWithIds.put(R.id.button_play_pause, 6);
    }

    /**
     * -1 marks all bits dirty until invalidateAll sets 0x8. Bits: 0x1 download state, 0x2 track,
     * 0x4 listener, 0x8 full rebind.
     */
    private long mDirtyFlags = -1L;

    public MiniPlayerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MiniPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used by the download-state field.
        super(bindingComponent, root, 1
                , (ImageButton) bindings[6]
                , (ImageView) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (SeekBar) bindings[5]
                , (ImageView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        // Clears the mapping tags on the tagged views; the two views found by id are left alone.
        this.coverImage.setTag(null);
        this.container.setTag(null);
        this.moreButton.setTag(null);
        this.titleText.setTag(null);
        this.artistText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Uses bit 0x1, the same bit as setDownloadState, so a value change inside the current field
     * redraws the icon just as replacing the field does.
     */
    private boolean onChangeTrackState(ObservableField<Track.DownloadState> observable, int fieldId) {
        // field id 0 means "all properties changed"
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTrackState((ObservableField<Track.DownloadState>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setDownloadState(ObservableField<Track.DownloadState> downloadState) {
        // Moves the observer in slot 0 to the new field (or drops it when null), so only the
        // current field's changes reach onFieldChange.
        updateRegistration(0, downloadState);
        this.downloadState = downloadState;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // property id of downloadState
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setTrack(Track track) {
        this.track = track;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // property id of track
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setListener(TrackScoreRule listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // property id of listener
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Start as null, so a missing track, artist or state is bound as null rather than skipped.
        String trackArtistName = null;
        String trackCaption = null;
        Track.DownloadState downloadStatusValue = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Track nTrack = this.track;
        TrackScoreRule nListener = this.listener;
        ObservableField<Track.DownloadState> nDownloadState = this.downloadState;

        // 0xf covers every bit, so any change enters this block; the inner 0xa is track (0x2) or
        // full rebind (0x8).
        if ((dirtyFlags & 0xfL) != 0) {
            Artist artist = null;
            if ((dirtyFlags & 0xaL) != 0) {
                // A null track yields null for both names; a track with no artist yields a null
                // artist name.
                trackCaption = nTrack != null ? nTrack.getName() : null;
                artist = nTrack != null ? nTrack.getArtist() : null;
                trackArtistName = artist != null ? artist.getName() : null;
            }
            // The state is read whenever any bit is set, because the icon call below also depends
            // on it.
            if (nDownloadState != null) {
                downloadStatusValue = nDownloadState.get();
            }
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // Runs on every change, since the icon takes the state, the track and the listener
            // together.
            TrackViewBindings.setDownloadIcon(this.coverImage, downloadStatusValue, nTrack, nListener, 4);
        }
        // Only for a track change or a full rebind: after setListener alone the mask is 0x4, and
        // 0x4 & 0xa = 0, so these views are untouched.
        if ((dirtyFlags & 0xaL) != 0) {
            TrackViewBindings.loadTrackCover(this.moreButton, nTrack);
            TextViewBindingAdapter.setText(this.titleText, trackArtistName);
            TextViewBindingAdapter.setText(this.artistText, trackCaption);
        }
    }

    /**
     * Sets a layout variable by its id (the ids this binding's setters notify); false for an id
     * this layout doesn't declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 1, 6 and 7 match those notified by the three setters; any other id returns false,
        // and a value of the wrong class throws ClassCastException.
        if (1 == variableId) {
            setDownloadState((ObservableField<Track.DownloadState>) variable);
        } else if (6 == variableId) {
            setTrack((Track) variable);
        } else if (7 == variableId) {
            setListener((TrackScoreRule) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
