/*
 * Binds the three-button row to a Track, a download-state field and a view model. Each setter
 * stores its value, sets a dirty bit, notifies the variable id and requests a rebind. Changes
 * inside the track's downloaded and liked observables, or inside the download-state field, arrive
 * through onFieldChange and set their own bits. executeBindings takes and clears all bits under
 * the lock, recomputes only the values whose inputs are dirty, and applies the tints and the
 * download icon through TrackViewBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.filter.TrackScoreRule;
import app.ui.post.TrackViewBindings;
import com.app.Track;

import solnoto.net.huawei.R;

public class LikeButtonsBinding extends LikeButtonsBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No slot is filled by id lookup here; slot 0 of the four-slot array is the root and slots 1
     * to 3 hold the buttons.
     */
    private static final SparseIntArray viewsWithIds = null;
    
    /**
     * Bit layout: 0x1 downloaded observable, 0x2 liked observable, 0x4 download-state field, 0x8
     * track, 0x10 view model, 0x20 full invalidation. The value starts at -1 and is replaced by
     * 0x20 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;
    // views
    private final LinearLayout rootLayout;
    
    public LikeButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings( bindingComponent, root, 4, includes, viewsWithIds));
    }
    
    private LikeButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields: slot 0 is the downloaded observable, slot 1 the liked observable and
        // slot 2 the download-state field, matching the ids used with updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 3
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
        );
        this.dontSuggest.setTag(null);
        this.download.setTag(null);
        this.favorite.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag( root);
        invalidateAll();
    }
    
    private boolean onChangeTrackInfo(ObservableField<Track.DownloadState> trackInfo, int fieldId) {
        // Only field id 0 marks the row dirty; any other id is ignored and returns false, so no
        // rebind is requested.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            default:
                return false;
        }
    }
    
    private boolean onChangeLeftState(ObservableBoolean leftState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            default:
                return false;
        }
    }
    
    private boolean onChangeRightState(ObservableBoolean rightState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            default:
                return false;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. 0x20 alone is enough because every mask in executeBindings
            // includes it, so all three buttons are recomputed.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(
            int localFieldId
            , Object object
            , int fieldId
    ) {
        // localFieldId is the slot given to updateRegistration; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLeftState((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeRightState((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeTrackInfo((ObservableField<Track.DownloadState>) object, fieldId);
        }
        return false;
    }
    
    @Override
    public void setTrackInfo(ObservableField<Track.DownloadState> trackInfo) {
        // Registering slot 2 before storing the field moves change listening to the new field, so
        // later set() calls on it mark bit 0x4.
        updateRegistration(2, trackInfo);
        this.trackInfo = trackInfo;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        // Id 1 is the same id that setVariable accepts for this variable.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    
    @Override
    public void setPlayerViewModel(TrackScoreRule playerViewModel) {
        this.playerViewModel = playerViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    
    @Override
    public void setTrack(Track track) {
        this.track = track;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Track track = this.track;
        TrackScoreRule playerViewModel = this.playerViewModel;
        ObservableField<Track.DownloadState> trackInfo = this.trackInfo;
        int leftButtonButtonTintColor = 0;
        int rightButtonButtonTintColor = 0;
        Track.DownloadState downloadState = null;
        
        if ((dirtyFlags & 0x3fL) != 0) {
            
            // 0x29 is invalidation, track and downloaded observable. For example, setTrack alone
            // (0x8) matches here, in 0x2a and in 0x3c, so all three buttons update; a liked change
            // alone (0x2) only matches 0x2a.
            if ((dirtyFlags & 0x29L) != 0) {
                
                ObservableBoolean leftState = track != null ? track.downloadedObservable : null;
                // Re-registers slot 0 against the current track's observable so that a new track's
                // downloaded state is followed; a null track registers null.
                updateRegistration(0, leftState);
                
                boolean leftStateBoolean = leftState != null ? leftState.get() : false;
                if((dirtyFlags & 0x29L) != 0) {
                    if(leftStateBoolean) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // A null track or observable reads as false and gets the inactive colour; true
                // gets the secondary colour, resolved through the button's context.
                leftButtonButtonTintColor = leftStateBoolean ? getColorFromResource(dontSuggest, R.color.secondary) : getColorFromResource(dontSuggest, R.color.inactive_player_button);
            }
            
            if ((dirtyFlags & 0x2aL) != 0) {
                
                ObservableBoolean rightState = track != null ? track.likedObservable : null;
                updateRegistration(1, rightState);
                
                boolean rightStateBoolean = rightState != null ? rightState.get() : false;
                if((dirtyFlags & 0x2aL) != 0) {
                    if(rightStateBoolean) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
                rightButtonButtonTintColor = rightStateBoolean ? getColorFromResource(favorite, R.color.secondary) : getColorFromResource(favorite, R.color.inactive_player_button);
            }
            
            if ((dirtyFlags & 0x3cL) != 0) {
                
                downloadState = trackInfo != null ? trackInfo.get() : null;
            }
        }
        // Views are written only after all values are computed, and each only when its own mask
        // matched, so a download-state change alone leaves both tints untouched.
        if ((dirtyFlags & 0x29L) != 0) {
            TrackViewBindings.setTint(dontSuggest, leftButtonButtonTintColor);
        }
        if ((dirtyFlags & 0x3cL) != 0) {
            TrackViewBindings.setDownloadIcon(download, downloadState, track, playerViewModel, 4);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            TrackViewBindings.setTint(favorite, rightButtonButtonTintColor);
        }
    }

    /**
     * Sets a layout variable by its id (the ids this binding's setters notify); false for an id
     * this layout doesn't declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            // Each cast throws ClassCastException for a wrong type; null passes the cast and is
            // stored.
            setTrackInfo((ObservableField<Track.DownloadState>) variable);
        } else if (7 == variableId) {
            setPlayerViewModel((TrackScoreRule) variable);
        } else if (8 == variableId) {
            setTrack((Track) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
