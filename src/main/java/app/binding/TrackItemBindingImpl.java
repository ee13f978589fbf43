/*
 * Binds one track row. Setters store the track, title, listener and menu handler and raise bits in
 * a dirty-flag mask; executeBindings later takes the mask and refreshes only the views those bits
 * affect. The track's constraintRules and downloadStateObservable fields are registered as
 * observed fields, so their changes arrive through onFieldChange and set bits of their own. A
 * click on the track icon reaches onItemClick, which calls the listener with the track and whether
 * a title is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.app.Track;
import com.app.api.Artist;
import com.app.constraints.ConstraintRules;

import app.filter.TrackScoreRule;
import app.player.clicktrack.PlaybackProgress;
import app.resources.ToolUtils;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.ui.click.PositionClickListener;
import app.ui.post.TrackViewBindings;

import solnoto.net.huawei.R;

public class TrackItemBindingImpl extends TrackItemBindingBase implements PositionClickListener.PositionClickCallback {
  private static final IncludedLayouts includes = null;
  private static final SparseIntArray viewIds = new SparseIntArray();

  static {
    // Slots 6 to 10 come from these ids; slots 0 to 5 are the other views, which mapBindings finds
    // by their binding tags.
    viewIds.put(R.id.remove_from_playlist_btn, 6);
    viewIds.put(R.id.track_title, 7);
    viewIds.put(R.id.state_wrapper, 8);
    viewIds.put(R.id.track_popup_anchor, 9);
    viewIds.put(R.id.track_dot_menu, 10);
  }

  /**
   * Created with this binding as its callback and id 1, and attached to trackIcon on a full
   * rebind.
   */
  private final View.OnClickListener clickCallback;

  private long dirtyFlags = -1;
  public TrackItemBindingImpl(DataBindingComponent bindingComponent, final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, TrackItemBindingImpl.includes, TrackItemBindingImpl.viewIds));
  }
  private TrackItemBindingImpl(DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // A local field count of 2 reserves registration slots for track.constraintRules (0) and
    // track.downloadStateObservable (1). The casts follow TrackItemBindingBase's parameter order,
    // so slot 0, the root, becomes removeWrapper.
    super(bindingComponent, root, 2
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageButton) bindings[6]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.ImageView) bindings[10]
        , (android.view.View) bindings[9]
        , (android.widget.TextView) bindings[2]
        , (com.app.ui.custom.WidthWrappedText) bindings[3]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[0]
        );
    this.stateLabel.setTag(null);
    this.trackIcon.setTag(null);
    this.anchorLayout.setTag(null);
    this.artistName.setTag(null);
    this.trackTitle.setTag(null);
    this.removeWrapper.setTag(null);
    setRootTag(root);
    // listeners
    this.clickCallback = new PositionClickListener(this, 1);
    invalidateAll();
  }


  /**
   * Handles field id 0, the whole-value change that ObservableField reports on set, by marking bit
   * 0x2 so the download icon is redrawn; any other id is ignored.
   */
  private boolean onStateChanged(ObservableField<Track.DownloadState> ObservableField, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                dirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Works like onStateChanged for the rules field, but marks bit 0x1, which makes executeBindings
   * recompute the alpha of anchorLayout and trackTitle.
   */
  private boolean onRulesChanged(ObservableField<ConstraintRules> ObservableField, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x80 is the full-rebind bit: every mask in executeBindings contains it, so the next pass
        // sets every view and also attaches the click listener.
        dirtyFlags = 0x80L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateRegistration: 0 for constraint rules, 1 for
    // download state.
    switch (localFieldId) {
      case 0 :
        return onRulesChanged((ObservableField<ConstraintRules>) object, fieldId);
      case 1 :
        return onStateChanged((ObservableField<Track.DownloadState>) object, fieldId);
    }
    return false;
  }

  @Override
  public final void onItemClick(int sourceId, View callbackArg_0) {
    // localize variables for thread safety
    // listener != null
    boolean listenerJavaLangObjectNull = false;
    // listener
    PlaybackProgress listener = this.listener;
    // title
    String title = this.title;
    // track
    Track track = this.track;

    // A null listener makes the click do nothing.
    listenerJavaLangObjectNull = (listener) != (null);
    if (listenerJavaLangObjectNull) {


      boolean TrackItemAdapterListenerClickItemTrackItemPlaylistJavaLangObjectNullA = false;
      boolean trackitemadapterlistenerclickitemTrackItemPlaylistJavaLangObjectNull = false;

      // The flag passed to onTrackClick says whether a title was set: a null title gives false,
      // and any non-null title, even an empty one, gives true.
      trackitemadapterlistenerclickitemTrackItemPlaylistJavaLangObjectNull = (title) == (null);
      if (trackitemadapterlistenerclickitemTrackItemPlaylistJavaLangObjectNull) {
        TrackItemAdapterListenerClickItemTrackItemPlaylistJavaLangObjectNullA = false;
      }
      else {
        TrackItemAdapterListenerClickItemTrackItemPlaylistJavaLangObjectNullA = true;
      }
      listener.onTrackClick(track, TrackItemAdapterListenerClickItemTrackItemPlaylistJavaLangObjectNullA);
    }
  }

  @Override
  public void setListener(PlaybackProgress Listener) {
    // No executeBindings mask contains 0x20, because the listener is read only when a click
    // arrives.
    this.listener = Listener;
    synchronized(this) {
      dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void setShowIcon(boolean ShowIcon) {
    this.showIcon = ShowIcon;
  }

  @Override
  public void setTitle(String Title) {
    // Bit 0x4 is outside every executeBindings mask; the title only matters to onItemClick.
    this.title = Title;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void setTrack(Track Track) {
    // Bit 0x8 is in the masks 0x99, 0x9a and 0x88, so a new track recomputes name, artist, label
    // visibility, download icon and alpha, and re-registers both observed fields.
    this.track = Track;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }

  @Override
  public void setMenuHandler(TrackScoreRule MenuHandler) {
    // Bit 0x10 is in 0x99 and 0x9a, so a new menu handler refreshes the download icon and the
    // alpha values but not the text.
    this.menuHandler = MenuHandler;
    synchronized(this) {
      dirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Takes and clears the flags under the lock, so a setter that runs during binding leaves its
    // bit for the next pass instead of losing it.
    long dirtyFlags = 0L;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0x0L;
    }
    // localize variables for thread safety
    // track
    Track track = this.track;
    // track.constraintRules
    ObservableField<ConstraintRules> trackConstraintRules = null;
    // track.downloadState
    ObservableField<Track.DownloadState> trackDownloadState = null;
    // downloadState
    Track.DownloadState downloadState = null;
    // trackTitleString
    String trackTitleString = null;
    // trackTitleStringNullEmpty
    String trackTitleStringNullEmpty = null;
    // trackSelected
    boolean trackSelected = false;
    // rules
    ConstraintRules rules = null;
    // artist
    Artist artist = null;
    // artistNameString
    String artistNameString = null;
    // trackIsLoading
    boolean trackIsLoading = false;
    // menuHandler
    TrackScoreRule menuHandler = this.menuHandler;
    // trackSelectedVISIBLEGONE
    int trackSelectedVISIBLEGONE = 0;

    // 0x9b is the union of every bit that needs a value read from the track: 0x1 rules, 0x2
    // download state, 0x8 track, 0x10 menu handler and 0x80 full rebind.
    if ((dirtyFlags & 0x9bL) != 0) {
      if ((dirtyFlags & 0x99L) != 0) {
          if (track != null) {
              // read track.constraintRules
              trackConstraintRules = track.constraintRules;
          }
          // Registering slot 0 with the current field, or with null, drops the listener on the
          // previous track's field, so an old track's changes no longer mark this row dirty.
          updateRegistration(0, trackConstraintRules);
          if (trackConstraintRules != null) {
              rules = trackConstraintRules.get();
          }
      }
      if ((dirtyFlags & 0x88L) != 0) {
          if (track != null) {
              // read track.name
              trackTitleString = track.getName();
              // read track.hasLabels
              trackSelected = track.hasLabels();
              // read track.artist
              artist = track.getArtist();
          }
          if ((dirtyFlags & 0x88L) != 0) {
              if(trackSelected) {
                  dirtyFlags |= 0x200L;
              }
              else {
                  dirtyFlags |= 0x100L;
              }
          }
          // read track.name != null
          trackIsLoading = (trackTitleString) != (null);
          // read track.hasLabels ? View.VISIBLE : View.GONE
          trackSelectedVISIBLEGONE = ((trackSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
          if ((dirtyFlags & 0x88L) != 0) {
              if(trackIsLoading) {
                  dirtyFlags |= 0x400L;
              }
              else {
                  dirtyFlags |= 0x800L;
              }
          }
          // read track.name ?? ""
          trackTitleStringNullEmpty = (trackIsLoading) ? (trackTitleString) : ("");
          if (artist != null) {
              // read track.artist.name
              artistNameString = artist.getName();
          }
      }
      if ((dirtyFlags & 0x9aL) != 0) {
          if (track != null) {
              // read track.downloadState
              trackDownloadState = track.downloadStateObservable;
          }
          updateRegistration(1, trackDownloadState);
          if (trackDownloadState != null) {
              downloadState = trackDownloadState.get();
          }
      }
    }
    // Text and label visibility depend only on the track, so only bits 0x8 and 0x80 refresh them;
    // a rules or state change leaves them alone.
    if ((dirtyFlags & 0x88L) != 0) {
        this.stateLabel.setVisibility(trackSelectedVISIBLEGONE);
        TextViewBindingAdapter.setText(this.artistName, artistNameString);
        TextViewBindingAdapter.setText(this.trackTitle, ToolUtils.truncate50(trackTitleStringNullEmpty));
    }
    if ((dirtyFlags & 0x80L) != 0) {
        this.trackIcon.setOnClickListener(clickCallback);
    }
    if ((dirtyFlags & 0x9aL) != 0) {
        // Redraws the download icon whenever bit 0x2, 0x8, 0x10 or 0x80 is set.
        TrackViewBindings.setDownloadIcon(this.trackIcon, downloadState, track, menuHandler, 8);
    }
    if ((dirtyFlags & 0x99L) != 0) {
        // The anchor layout and the title get their alpha from the same rules, track and menu
        // handler.
        TrackViewBindings.setViewAlpha(this.anchorLayout, rules, track, menuHandler);
        TrackViewBindings.setViewAlpha(this.trackTitle, rules, track, menuHandler);
    }
  }

    /**
     * Sets a layout variable by its id (the ids this binding's setters notify); false for an id
     * this layout doesn't declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The ids match the setters' notifyPropertyChanged values (2 listener, 5 title, 6 track, 7
        // menu handler). Any other id returns false, and a value of the wrong type throws
        // ClassCastException.
        boolean variableSet = true;
        if (2 == variableId) {
            setListener((PlaybackProgress) variable);
        } else if (5 == variableId) {
            setTitle((String) variable);
        } else if (6 == variableId) {
            setTrack((Track) variable);
        } else if (7 == variableId) {
            setMenuHandler((TrackScoreRule) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
