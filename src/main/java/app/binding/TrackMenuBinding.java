/*
 * Binds the track menu to a Track. It sets the icon of the download-or-delete item from the
 * track's download state and constraint rules. It shows a progress bar with the download progress
 * only while the track is queued for download. The download state and progress are observed in
 * slots 0 and 1 and set bits 0x1 and 0x2, setTrack sets 0x4 and invalidateAll sets 0x8.
 * executeBindings clears these bits under the lock. It updates the icon and bar visibility for
 * mask 0xd and the bar's progress for 0xe.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.trackmenu.TrackMenuPopup;
import com.app.Track;
import com.app.constraints.ConstraintRules;

import solnoto.net.huawei.R;

public class TrackMenuBinding extends TrackMenuBaseBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // Slots 0 to 2 hold bound views and are not listed here. The constructor passes the slots in
    // the order of the ids' names, which is the order of the base class's parameters.
    sViewsWithIds.put(R.id.itemRingtone, 3);
    sViewsWithIds.put(R.id.itemAllTracks, 4);
    sViewsWithIds.put(R.id.itemInfo, 5);
    sViewsWithIds.put(R.id.itemShare, 6);
    sViewsWithIds.put(R.id.itemDontSuggest, 7);
    sViewsWithIds.put(R.id.itemEqualizer, 8);
    sViewsWithIds.put(R.id.itemTimer, 9);
    sViewsWithIds.put(R.id.itemAdd, 10);
    sViewsWithIds.put(R.id.itemLike, 11);
    sViewsWithIds.put(R.id.itemDislike, 12);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.ProgressBar mboundView2;

  public TrackMenuBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Thirteen slots: 0 to 2 are bound views and 3 to 12 are the listed menu items.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private TrackMenuBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the number of local field slots, one for the download state observable and one for
    // progress.
    super(bindingComponent, root, 2
        , (com.app.ui.custom.IconTextMenuItem) bindings[10]
        , (com.app.ui.custom.IconTextMenuItem) bindings[4]
        , (com.app.ui.custom.IconTextMenuItem) bindings[12]
        , (com.app.ui.custom.IconTextMenuItem) bindings[7]
        , (com.app.ui.custom.IconTextMenuItem) bindings[1]
        , (com.app.ui.custom.IconTextMenuItem) bindings[8]
        , (com.app.ui.custom.IconTextMenuItem) bindings[5]
        , (com.app.ui.custom.IconTextMenuItem) bindings[11]
        , (com.app.ui.custom.IconTextMenuItemWithProgress) bindings[3]
        , (com.app.ui.custom.IconTextMenuItem) bindings[6]
        , (com.app.ui.custom.IconTextMenuItem) bindings[9]
        );
    // downloadOrDeleteItem is slot 1, the item whose icon executeBindings sets from the download state.
    this.downloadOrDeleteItem.setTag(null);
    // Slot 0 is the root LinearLayout and slot 2 is the progress bar. Both are kept here rather
    // than in the base class.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.ProgressBar) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 lies in both masks that executeBindings tests, so this bit alone refreshes the icon,
        // the visibility and the progress.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setTrack(@Nullable Track track) {
    // 0x4 lies in both 0xd and 0xe, so a new track re-reads state, rules and progress and moves
    // both registrations to its observables.
    this.track = track;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slots match the updateRegistration calls: 0 for download state and 1 for progress. Any other
    // slot returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeTrackState((ObservableField<Track.DownloadState>) object, fieldId);
      case 1 :
        return onChangeTrackProgress((ObservableInt) object, fieldId);
    }
    return false;
  }
  /**
   * Marks 0x1 only for a whole-object notification. The progress handler below does the same for
   * 0x2.
   */
  private boolean onChangeTrackState(ObservableField<Track.DownloadState> TrackState, int fieldId) {
    // 0 is BR._all
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeTrackProgress(ObservableInt TrackProgress, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Track track = this.track;
    int progressBarVisibility;
    int trackProgress;
    int downloadIcon;

    if ((dirtyFlags & 0xfL) != 0) {
        // Starts as null so that slot 1 is unregistered when there is no track.
        ObservableInt trackProgressField = null;
        long stateFlags = dirtyFlags & 0xdL;
        // Constraint rules come from a plain getter and are not registered, so a rules change
        // alone triggers no rebind. They are re-read only on a full rebind, a new track or a
        // download state change.
        if (stateFlags != 0) {
            ConstraintRules trackRules;
            ObservableField<Track.DownloadState> trackState;
            if (track != null) {
                // read track.getConstraintRules() and track.downloadState
                trackRules = track.getConstraintRules();
                trackState = track.downloadStateObservable;
            } else {
                trackRules = null;
                trackState = null;
            }
            updateRegistration(0, trackState);
            Track.DownloadState trackStateValue;
            if (trackState != null) {
                trackStateValue = trackState.get();
            } else {
                trackStateValue = null;
            }
            downloadIcon = TrackMenuPopup.Companion.downloadButtonIcon(trackStateValue, trackRules);
            // Example: a QUEUED_FOR_DOWNLOAD state makes the bar VISIBLE, while any other state,
            // or no track, gives GONE.
            boolean trackQueued = trackStateValue == Track.DownloadState.QUEUED_FOR_DOWNLOAD;
            if (stateFlags != 0) {
                dirtyFlags |= trackQueued ? 0x20L : 0x10L;
            }
            progressBarVisibility = trackQueued ? View.VISIBLE : View.GONE;
        } else {
            downloadIcon = 0;
            progressBarVisibility = 0;
        }
        // A progress tick (0x2) enters only this branch, so it updates the bar's progress without
        // recomputing the icon or the visibility.
        if ((dirtyFlags & 0xeL) != 0) {
            if (track != null) {
                // read track.downloadProgress
                trackProgressField = track.progressObservable;
            }
            updateRegistration(1, trackProgressField);
            if (trackProgressField != null) {
                trackProgress = trackProgressField.get();
            } else {
                trackProgress = 0;
            }
        } else {
            trackProgress = 0;
        }
    } else {
        trackProgress = 0;
        progressBarVisibility = 0;
        downloadIcon = 0;
    }

    // The zero defaults above are never applied, since each view is written only under the mask
    // that computed its value.
    if ((dirtyFlags & 0xdL) != 0) {
        this.downloadOrDeleteItem.setIcon(downloadIcon);
        this.mboundView2.setVisibility(progressBarVisibility);
    }
    if ((dirtyFlags & 0xeL) != 0) {
        this.mboundView2.setProgress(trackProgress);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Sets a layout variable by its id (the ids this binding's setters notify); false for an id
     * this layout doesn't declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setTrack((Track) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
