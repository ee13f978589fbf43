/*
 * Binds a container around an included track_row binding. It reads the bound Track's download
 * state, player state and download progress. From these it shows or hides its own progress bar and
 * the frame around the row, and it styles the cover image from the player state. It also forwards
 * the title, track, listener and click handler into the included row. Setters and observable
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later takes those
 * bits and updates only the views whose masks they hit. Bits 0x1 to 0x8 stand for field slots 0 to
 * 3, bits 0x10 to 0x80 for the title, track, listener and click handler, and 0x100 for a full
 * rebind.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.filter.TrackScoreRule;
import app.player.clicktrack.PlaybackProgress;
import app.ui.post.TrackViewBindings;
import com.app.Track;

import solnoto.net.huawei.R;

public class TrackContainerBinding extends SetTrackRowBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The track_row layout sits inside the view at slot 0 and is mapped to slot 4. The constructor
    // casts slot 4 to TrackPanelBinding, and the array size of 5 matches mapBindings.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
            new String[] {"track_row"},
            new int[] {4},
            new int[] {R.layout.track_row});
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  /**
   * mapBindings walks the inflated root and fills a five-slot array with the views and the
   * included track_row binding, which the private constructor then unpacks.
   */
  public TrackContainerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private TrackContainerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 2, 3, 0 and 4 go to the base class. Slot 1, the frame whose visibility follows the
    // ready state, is kept here as mboundView0. The 4 is the number of local field slots that
    // onFieldChange dispatches on.
    super(bindingComponent, root, 4
        , (android.widget.ProgressBar) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.RelativeLayout) bindings[0]
        , (app.binding.TrackPanelBinding) bindings[4]
        );
    this.progressBar.setTag(null);
    this.coverImage.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[1];
    this.mboundView0.setTag(null);
    this.contentLayout.setTag(null);
    // Makes this binding the container of the included row, whose own pending bindings are then
    // run at the end of executeBindings.
    setContainedBinding(this.trackItem);
    setRootTag(root);
    // Replaces the all-ones initial flags with the full-rebind bit and schedules the first bind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x100 lies in every mask that executeBindings tests, so this bit alone refreshes each
        // view. The included row is invalidated separately because it keeps its own flags.
        mDirtyFlags = 0x100L;
    }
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
    if (trackItem.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setClickHandler(@Nullable PlaybackProgress clickHandler) {
    // Like the three setters after it, this one stores the value, sets its own bit, notifies the
    // variable id used by setVariable (2 here) and requests a rebind. The view work waits for
    // executeBindings.
    this.clickHandler = clickHandler;
    synchronized(this) {
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public void setTitle(@Nullable String title) {
    this.title = title;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  @Override
  public void setTrack(@Nullable Track track) {
    this.track = track;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  @Override
  public void setTrackListener(@Nullable TrackScoreRule trackListener) {
    this.trackListener = trackListener;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The case number is the slot passed to updateRegistration in executeBindings. Returning true
    // asks the runtime for a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeTrackState((ObservableField<Track.DownloadState>) object, fieldId);
      case 1 :
        return onChangeTrackRow((app.binding.TrackPanelBinding) object, fieldId);
      case 2 :
        return onChangeTrackMenu((ObservableField<Track.PlayerState>) object, fieldId);
      case 3 :
        return onChangeTrackProgress((ObservableInt) object, fieldId);
    }
    return false;
  }
  /**
   * Marks bit 0x1 only for a whole-object change and returns false for any other field id. The
   * three handlers below follow the same rule for bits 0x2, 0x4 and 0x8.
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
  private boolean onChangeTrackRow(app.binding.TrackPanelBinding TrackRow, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeTrackMenu(ObservableField<Track.PlayerState> TrackMenu, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeTrackProgress(ObservableInt TrackProgress, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing the flags in one locked step means a change reported during this pass
      // sets fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String title = this.title;
    Track track = this.track;
    TrackScoreRule trackListener = this.trackListener;
    PlaybackProgress clickHandler = this.clickHandler;
    int progressBarVisibility;
    int trackRowVisibility;
    Track.PlayerState trackMenuValue;
    int trackProgress;

    // 0x12d combines the full-rebind, track, progress, player-state and download-state bits, which
    // are all the inputs read from the track. A change to the title alone (0x10) skips this block
    // and only reaches trackItem.setTitle below.
    if ((dirtyFlags & 0x12dL) != 0) {
        // 0x121 covers a full rebind, a new track or a download state change. Example: state READY
        // makes the row frame VISIBLE and the progress bar GONE, QUEUED_FOR_DOWNLOAD does the
        // reverse, and a null track or null state hides both.
        long stateFlags = dirtyFlags & 0x121L;
        if (stateFlags != 0) {
            ObservableField<Track.DownloadState> trackState;
            if (track != null) {
                // read track.downloadState
                trackState = track.downloadStateObservable;
            } else {
                trackState = null;
            }
            // Moves the slot 0 listener to the new track's observable, or drops it when there is
            // none, so later state changes set bit 0x1.
            updateRegistration(0, trackState);
            Track.DownloadState trackStateValue;
            if (trackState != null) {
                trackStateValue = trackState.get();
            } else {
                trackStateValue = null;
            }
            boolean trackReady = trackStateValue == Track.DownloadState.READY;
            boolean trackQueued = trackStateValue == Track.DownloadState.QUEUED_FOR_DOWNLOAD;
            if (stateFlags != 0) {
                dirtyFlags |= trackReady ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x121L) != 0) {
                dirtyFlags |= trackQueued ? 0x1000L : 0x800L;
            }
            trackRowVisibility = trackReady ? View.VISIBLE : View.GONE;
            progressBarVisibility = trackQueued ? View.VISIBLE : View.GONE;
        } else {
            // These zero defaults, and those in the outer else, never reach a view: each value is
            // written below only under the same mask that computes it.
            progressBarVisibility = 0;
            trackRowVisibility = 0;
        }
        // The player state is re-read for 0x124, which covers a full rebind, a new track or a
        // player-state change, and it is registered in slot 2.
        if ((dirtyFlags & 0x124L) != 0) {
            ObservableField<Track.PlayerState> trackMenu;
            if (track != null) {
                // read track.playerState
                trackMenu = track.playerStateObservable;
            } else {
                trackMenu = null;
            }
            updateRegistration(2, trackMenu);
            if (trackMenu != null) {
                trackMenuValue = trackMenu.get();
            } else {
                trackMenuValue = null;
            }
        } else {
            trackMenuValue = null;
        }
        // Progress (0x128) is registered in slot 3 and falls back to 0 when the track or its field
        // is null.
        if ((dirtyFlags & 0x128L) != 0) {
            ObservableInt trackProgressField;
            if (track != null) {
                // read track.downloadProgress
                trackProgressField = track.progressObservable;
            } else {
                trackProgressField = null;
            }
            updateRegistration(3, trackProgressField);
            if (trackProgressField != null) {
                trackProgress = trackProgressField.get();
            } else {
                trackProgress = 0;
            }
        } else {
            trackProgress = 0;
        }
    } else {
        trackMenuValue = null;
        progressBarVisibility = 0;
        trackRowVisibility = 0;
        trackProgress = 0;
    }
    long listenerFlags = dirtyFlags & 0x140L;
    long clickHandlerFlags = dirtyFlags & 0x180L;

    if ((dirtyFlags & 0x128L) != 0) {
        this.progressBar.setProgress(trackProgress);
    }
    if ((dirtyFlags & 0x121L) != 0) {
        this.progressBar.setVisibility(progressBarVisibility);
        this.mboundView0.setVisibility(trackRowVisibility);
    }
    if ((dirtyFlags & 0x124L) != 0) {
        TrackViewBindings.applyPlaybackBackground(this.coverImage, trackMenuValue);
    }
    // Each variable is pushed into the included row only when its own bit or the full-rebind bit
    // is set, for example 0x180 for the click handler.
    if (clickHandlerFlags != 0) {
        this.trackItem.setClickHandler(clickHandler);
    }
    if ((dirtyFlags & 0x110L) != 0) {
        this.trackItem.setTitle(title);
    }
    if ((dirtyFlags & 0x120L) != 0) {
        this.trackItem.setTrack(track);
    }
    if (listenerFlags != 0) {
        this.trackItem.setTrackListener(trackListener);
    }
    // Runs the included row's pending bindings now, so the row updates in the same pass as this
    // container.
    executeBindingsOn(trackItem);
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
        if (2 == variableId) {
            setClickHandler((PlaybackProgress) variable);
        } else if (5 == variableId) {
            setTitle((String) variable);
        } else if (6 == variableId) {
            setTrack((Track) variable);
        } else if (7 == variableId) {
            setTrackListener((TrackScoreRule) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
