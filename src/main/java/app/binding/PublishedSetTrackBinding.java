/*
 * Drives a published-set track row made of a progress bar, an image and a frame, plus an included
 * published_set_track_row binding that receives the title, track, listener, icon flag and menu
 * handler. The track's download state, player state and progress are observable fields registered
 * as local slots 0, 2 and 3. Their change callbacks set dirty bits, and executeBindings re-reads
 * only the parts whose bits are set, forwards changed variables to the included binding and runs
 * its bindings at once. invalidateAll sets bit 0x400, which every mask contains, forcing a full
 * pass here and in the included binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import app.filter.TrackScoreRule;
import app.player.clicktrack.PlaybackProgress;
import app.ui.post.TrackViewBindings;

import com.app.Track;

import solnoto.net.huawei.R;

public class PublishedSetTrackBinding extends LoadingTrackBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // views
    private final FrameLayout trackFrame;

    public PublishedSetTrackBinding(DataBindingComponent bindingComponent, View root) {
        // There are five slots: 0 is the root layout, 1 the frame, 2 the progress bar, 3 the image
        // and 4 the included row binding, which sIncludes places there.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PublishedSetTrackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the count of local observable slots, matching ids 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4
            , (ProgressBar) bindings[2]
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[0]
            , (TrackItemBindingBase) bindings[4]
            );
        this.loadingProgress.setTag(null);
        this.errorImage.setTag(null);
        this.trackFrame = (FrameLayout) bindings[1];
        this.trackFrame.setTag(null);
        this.rootLayout.setTag(null);
        setContainedBinding(this.trackItem);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        // The included binding keeps its own flags, so it is invalidated separately.
        trackItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change inside the included row also counts, so a caller checking for pending
        // work sees both levels.
        if (trackItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private boolean onChangeTrackRow(TrackItemBindingBase TrackRow, int fieldId) {
        // Only fieldId 0, the whole-object change, sets a bit; other property ids return false and
        // cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackStatus(ObservableField<Track.DownloadState> TrackStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackProgress(ObservableField<Track.PlayerState> TrackProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackPosition(ObservableInt TrackPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, where 0 is download state, 2
        // player state and 3 progress; an unlisted id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeTrackStatus((ObservableField<Track.DownloadState>) object, fieldId);
            case 1 :
                return onChangeTrackRow((TrackItemBindingBase) object, fieldId);
            case 2 :
                return onChangeTrackProgress((ObservableField<Track.PlayerState>) object, fieldId);
            case 3 :
                return onChangeTrackPosition((ObservableInt) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change arriving during this pass sets
        // a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.title;
        com.app.Track track = this.track;
        TrackScoreRule menuHandler = this.menuHandler;
        PlaybackProgress listener = this.listener;
        boolean trackBoolean = this.showIcon;
        int progressVisibility = 0;
        int frameVisibility = 0;
        com.app.Track.PlayerState trackProgressGet1 = null;
        int trackProgressGet = 0;

        // 0x42d joins the three read masks below, so the track is read only when one of them is
        // dirty. Each inner mask adds bit 0x20 (new track) and 0x400 (full refresh) to its own
        // observable's bit: 0x421, 0x424 and 0x428.
        if ((dirtyFlags & 0x42dL) != 0) {
            if ((dirtyFlags & 0x421L) != 0) {
                ObservableField<Track.DownloadState> trackStatus = null;
                if (track != null) {
                    trackStatus = track.downloadStateObservable;
                }
                // Re-registering slot 0 with the current track's field moves the observer to the
                // new track. A null track registers null, so the state reads as null.
                updateRegistration(0, trackStatus);
                com.app.Track.DownloadState trackStatusGet = null;
                if (trackStatus != null) {
                    trackStatusGet = trackStatus.get();
                }
                // the track frame is shown for a downloaded track, the progress bar for a queued one
                boolean propertyVisibleTrack = (trackStatusGet == com.app.Track.DownloadState.READY);
                boolean queuedTrack = (trackStatusGet == com.app.Track.DownloadState.QUEUED_FOR_DOWNLOAD);
                if (propertyVisibleTrack) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
                if (queuedTrack) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
                // Example: a READY track makes the frame VISIBLE and the bar GONE, and a
                // QUEUED_FOR_DOWNLOAD track gives the reverse. Any other state, or no track, hides
                // both.
                frameVisibility = propertyVisibleTrack ? View.VISIBLE : View.GONE;
                progressVisibility = queuedTrack ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x424L) != 0) {
                ObservableField<Track.PlayerState> trackProgress = null;
                if (track != null) {
                    trackProgress = track.playerStateObservable;
                }
                updateRegistration(2, trackProgress);
                if (trackProgress != null) {
                    trackProgressGet1 = trackProgress.get();
                }
            }
            if ((dirtyFlags & 0x428L) != 0) {
                ObservableInt trackPosition = null;
                if (track != null) {
                    trackPosition = track.progressObservable;
                }
                updateRegistration(3, trackPosition);
                if (trackPosition != null) {
                    trackProgressGet = trackPosition.get();
                }
            }
        }
        if ((dirtyFlags & 0x428L) != 0) {
            // With no track the progress written is 0, the default of trackProgressGet.
            this.loadingProgress.setProgress(trackProgressGet);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            this.loadingProgress.setVisibility(progressVisibility);
            this.trackFrame.setVisibility(frameVisibility);
        }
        if ((dirtyFlags & 0x424L) != 0) {
            // A null player state is passed to the helper as is.
            TrackViewBindings.applyPlaybackBackground(this.errorImage, trackProgressGet1);
        }
        // Each forward to the included row has its own mask pairing 0x400 with one variable's bit:
        // 0x100 listener, 0x200 icon flag, 0x10 title, 0x20 track, 0x80 menu handler. Only changed
        // variables are pushed down.
        if ((dirtyFlags & 0x500L) != 0) {
            this.trackItem.setListener(listener);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            this.trackItem.setShowIcon(trackBoolean);
        }
        if ((dirtyFlags & 0x410L) != 0) {
            this.trackItem.setTitle(title);
        }
        if ((dirtyFlags & 0x420L) != 0) {
            this.trackItem.setTrack(track);
        }
        if ((dirtyFlags & 0x480L) != 0) {
            this.trackItem.setMenuHandler(menuHandler);
        }
        // Runs the included row's pending bindings in this same pass, so it reflects the values
        // just forwarded.
        executeBindingsOn(trackItem);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    static {
        // Five slots, with the included published_set_track_row layout filling slot 4 under the
        // root view at index 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"published_set_track_row"},
            new int[] {4},
            new int[] {R.layout.published_set_track_row});
        sViewsWithIds = null;
    }

    /**
     * Sets a layout variable by its id (the ids this binding's setters notify); false for an id
     * this layout doesn't declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables.
        return false;
    }
}
