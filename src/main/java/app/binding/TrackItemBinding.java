/*
 * Binds one track item view to a Track and a listener. It fills text views with the track's name
 * and artist name, and it passes the player state to setPlayPauseIcon. It passes the download
 * state, rules and listener to setDownloadIcon and setViewAlpha. It also drives a progress bar
 * from the download state and progress. Four track observables are registered in slots 0 to 3
 * (rules, download state, player state, progress), and their changes set bits 0x1 to 0x8. setTrack
 * sets 0x10, setTrackListener sets 0x20 and invalidateAll sets 0x40. executeBindings clears these
 * bits and recomputes only the values whose masks they hit. When the track is not ready, it adds
 * bit 0x800 itself so that the progress gets read.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.filter.TrackScoreRule;
import app.ui.post.TrackViewBindings;
import com.app.Track;
import com.app.api.Artist;
import com.app.constraints.ConstraintRules;

import solnoto.net.huawei.R;

public class TrackItemBinding extends FeedTrackElementBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.track_view, 7);
    sViewsWithIds.put(R.id.track_title, 8);
    sViewsWithIds.put(R.id.track_popup_anchor, 9);
    sViewsWithIds.put(R.id.track_dot_menu, 10);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public TrackItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The eleven-slot array covers the highest slot, 10, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private TrackItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 4 is the count of local field slots used by updateRegistration and onFieldChange. Only
    // slots 0 to 6 have their tags cleared below, since slots 7 to 10 carry no bindings.
    super(bindingComponent, root, 4
        , (android.widget.ProgressBar) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[10]
        , (android.view.View) bindings[9]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[7]
        );
    this.bar.setTag(null);
    this.actionButton.setTag(null);
    this.trackTitle.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.menuButton.setTag(null);
    this.artistText.setTag(null);
    this.duration.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x40 lies in every mask that executeBindings tests, so this bit alone rebinds each view.
        // No included layout needs invalidating.
        mDirtyFlags = 0x40L;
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
    // Bit 0x10 lies in every track-derived mask, so a new track re-reads all four observables and
    // moves their registrations.
    this.track = track;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  @Override
  public void setTrackListener(@Nullable TrackScoreRule trackListener) {
    // Bit 0x20 re-triggers the rules, state and icon work, because setViewAlpha and
    // setDownloadIcon take the listener as an argument.
    this.trackListener = trackListener;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Case numbers are the updateRegistration slots: 0 for rules, 1 for download state, 2 for
    // player state and 3 for progress.
    switch (localFieldId) {
      case 0 :
        return onChangeTrackRules((ObservableField<ConstraintRules>) object, fieldId);
      case 1 :
        return onChangeTrackState((ObservableField<Track.DownloadState>) object, fieldId);
      case 2 :
        return onChangeTrackMenu((ObservableField<Track.PlayerState>) object, fieldId);
      case 3 :
        return onChangeTrackProgress((ObservableInt) object, fieldId);
    }
    return false;
  }
  /**
   * Like the three handlers after it, this one marks its bit only for a whole-object change and
   * otherwise returns false, so the runtime skips the rebind.
   */
  private boolean onChangeTrackRules(ObservableField<ConstraintRules> TrackRules, int fieldId) {
    // 0 is BR._all
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeTrackState(ObservableField<Track.DownloadState> TrackState, int fieldId) {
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Track track = this.track;
    TrackScoreRule trackListener = this.trackListener;
    ConstraintRules trackRules;
    int trackTitleVisibility;
    Track.DownloadState trackStateValue;
    boolean trackReady;
    int progressBarVisibility;
    Track.PlayerState trackMenuValue;
    String trackName;
    String trackArtistName;

    if ((dirtyFlags & 0x7fL) != 0) {
        // 0x71 (full rebind, listener, track, rules) re-reads the rules into slot 0. They feed
        // setViewAlpha at the end.
        if ((dirtyFlags & 0x71L) != 0) {
            ObservableField<ConstraintRules> trackRulesField;
            if (track != null) {
                // read track.constraintRules
                trackRulesField = track.constraintRules;
            } else {
                trackRulesField = null;
            }
            updateRegistration(0, trackRulesField);
            if (trackRulesField != null) {
                trackRules = trackRulesField.get();
            } else {
                trackRules = null;
            }
        } else {
            trackRules = null;
        }
        // The name, artist and context-menu flag come from plain getters rather than observables,
        // so they refresh only on a full rebind or a new track (0x50). Example: a track without a
        // context menu leaves its title view INVISIBLE, still taking up its space. A null track
        // also gives null texts.
        long contextMenuFlags = dirtyFlags & 0x50L;
        if (contextMenuFlags != 0) {
            boolean trackHasContextMenu;
            Artist trackArtist;
            if (track != null) {
                trackName = track.getName();
                trackHasContextMenu = track.hasContextMenu();
                trackArtist = track.getArtist();
            } else {
                trackName = null;
                trackArtist = null;
                trackHasContextMenu = false;
            }
            if (contextMenuFlags != 0) {
                dirtyFlags |= trackHasContextMenu ? 0x100L : 0x80L;
            }
            trackTitleVisibility = trackHasContextMenu ? View.VISIBLE : View.INVISIBLE;
            trackArtistName = trackArtist != null ? trackArtist.getName() : null;
        } else {
            trackName = null;
            trackArtistName = null;
            trackTitleVisibility = 0;
        }
        // 0x7a includes the listener bit because the icon call under 0x72 needs the current state.
        // It includes a progress change (0x8) as well, so the code can learn whether the track is
        // ready.
        if ((dirtyFlags & 0x7aL) != 0) {
            ObservableField<Track.DownloadState> trackState;
            if (track != null) {
                // read track.downloadState
                trackState = track.downloadStateObservable;
            } else {
                trackState = null;
            }
            updateRegistration(1, trackState);
            if (trackState != null) {
                trackStateValue = trackState.get();
            } else {
                trackStateValue = null;
            }
            long readyFlags = dirtyFlags & 0x5aL;
            // Under readyFlags, any state other than READY adds 0x800 to the local flags, which is
            // what makes the progress block below read the observed progress.
            if (readyFlags != 0) {
                trackReady = trackStateValue == Track.DownloadState.READY;
                if (readyFlags != 0) {
                    if (trackReady) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
            } else {
                trackReady = false;
            }
            long progressVisibilityFlags = dirtyFlags & 0x52L;
            if (progressVisibilityFlags != 0) {
                // A non-short-circuit or of two booleans. 0x52 lies within 0x5a, so trackReady has
                // been computed whenever it is used here. The bar shows for a queued or ready
                // track and is GONE for any other or null state.
                boolean showProgressBar = (trackStateValue == Track.DownloadState.QUEUED_FOR_DOWNLOAD) | trackReady;
                if (progressVisibilityFlags != 0) {
                    dirtyFlags |= showProgressBar ? 0x400L : 0x200L;
                }
                progressBarVisibility = showProgressBar ? View.VISIBLE : View.GONE;
            } else {
                progressBarVisibility = 0;
            }
        } else {
            trackStateValue = null;
            progressBarVisibility = 0;
            trackReady = false;
        }
        if ((dirtyFlags & 0x54L) != 0) {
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
    } else {
        trackRules = null;
        trackStateValue = null;
        trackMenuValue = null;
        trackName = null;
        trackArtistName = null;
        trackTitleVisibility = 0;
        progressBarVisibility = 0;
        trackReady = false;
    }
    int trackProgress;
    // the progress is only read while the track is not ready yet
    if ((dirtyFlags & 0x800L) != 0) {
        // For a READY track, 0x800 is absent, so the progress field is neither read nor registered
        // in this pass.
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
    long progressFlags = dirtyFlags & 0x5aL;
    // Worked case: a progress tick to 40 on a track that is not ready sets 0x8, which lies in
    // 0x5a, so the bar gets 40. Once the state is READY, the bar gets 100 whatever the field
    // holds. Outside 0x5a the 0 below is never written, because setProgress shares the same mask.
    if (progressFlags != 0) {
        if (trackReady) {
            trackProgress = 100;
        }
    } else {
        trackProgress = 0;
    }

    if (progressFlags != 0) {
        this.bar.setProgress(trackProgress);
    }
    if ((dirtyFlags & 0x52L) != 0) {
        this.bar.setVisibility(progressBarVisibility);
    }
    if ((dirtyFlags & 0x54L) != 0) {
        TrackViewBindings.setPlayPauseIcon(this.actionButton, trackMenuValue);
    }
    // The TextView named artistText gets the artist's name and the one named duration gets the
    // track name. Null values are passed on as they are.
    if ((dirtyFlags & 0x50L) != 0) {
        this.trackTitle.setVisibility(trackTitleVisibility);
        TextViewBindingAdapter.setText(this.artistText, trackArtistName);
        TextViewBindingAdapter.setText(this.duration, trackName);
    }
    // A rules change (0x1) reaches only setViewAlpha and a download-state change (0x2) only the
    // icon call, so each observable redraws just its own view.
    if ((dirtyFlags & 0x72L) != 0) {
        TrackViewBindings.setDownloadIcon(this.menuButton, trackStateValue, track, trackListener, 4);
    }
    if ((dirtyFlags & 0x71L) != 0) {
        TrackViewBindings.setViewAlpha(this.duration, trackRules, track, trackListener);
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
        } else if (7 == variableId) {
            setTrackListener((TrackScoreRule) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
