/*
 * Binds the plain player screen variant, which has no background frame, guideline or image view,
 * so those three base positions receive null. Construction maps eleven slots, five of them
 * included child bindings, and registers each child as contained. setTrack and child changes set
 * dirty bits. executeBindings hands the track to the like-button row on a track change or full
 * invalidation, then runs each child's pending bindings in turn. hasPendingBindings and
 * invalidateAll cover this binding and every child.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.app.Track;

import solnoto.net.huawei.R;

public class PlayerBinding extends BigPlayerBinding {
    /**
     * Eleven slots, matching the count passed to mapBindings below.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(11);
    private static final SparseIntArray viewsWithIds;
    
    static {
        // The root in slot 0 includes the seek, control, like and lyrics layouts into slots 3 to
        // 6; the toolbar in slot 1 includes the header into slot 2.
        includes.setIncludes(0, new String[] {"player_seek_progress", "player_control_buttons", "player_like_control_buttons", "player_lyrics"}, new int[] {3, 4, 5, 6}, new int[] {R.layout.player_seek_progress, R.layout.player_control_buttons, R.layout.player_like_control_buttons, R.layout.player_lyrics});
        includes.setIncludes(1, new String[] {"big_player_header"}, new int[] {2}, new int[] {R.layout.big_player_header});
        // Views found by id fill slots 7 to 10, so the whole array is 0 to 10.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.loadingTrackProgressBar, 7);
        viewsWithIds.put(R.id.player_swipe_area, 8);
        viewsWithIds.put(R.id.adPlayerPlace, 9);
        viewsWithIds.put(R.id.lyrics_button_space, 10);
    }
    
    /**
     * Bits: 0x1 control buttons, 0x2 header, 0x4 like row, 0x8 lyrics, 0x10 seek progress, 0x20
     * track, 0x40 full invalidation. The child bits only keep hasPendingBindings true;
     * executeBindings reads 0x20 and 0x40.
     */
    private long dirtyFlags = -1L;
    
    public PlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings( bindingComponent, root, 11, includes, viewsWithIds));
    }
    
    private PlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields, one per child binding. The background frame, guideline and image view
        // positions get null since this layout maps none of them; the other slots are reordered to
        // the base constructor's positions.
        super(bindingComponent, root, 5
                , (RelativeLayout) bindings[9]
                , null
                , (app.binding.TrackInfoBinding) bindings[2]
                , null
                , (ProgressBar) bindings[7]
                , (Space) bindings[10]
                , (app.binding.LyricsBinding) bindings[6]
                , (app.binding.ControlButtonsBaseBinding) bindings[4]
                , (app.binding.LikeButtonsBaseBinding) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (PlayerSeekBindingBase) bindings[3]
                , (FrameLayout) bindings[8]
                , (Toolbar) bindings[1]
                , null
        );
        // Each child is marked as contained so that its changes and rebind requests run through
        // this binding.
        setContainedBinding(header);
        setContainedBinding(lyrics);
        setContainedBinding(controlButtons);
        setContainedBinding(likeControls);
        // Clears the root and toolbar tags after mapping; setRootTag then stores this binding on
        // the root view.
        this.rootLayout.setTag(null);
        setContainedBinding(seekProgress);
        this.toolbar.setTag(null);
        setRootTag( root);
        invalidateAll();
    }
    
    private boolean onChangeHeader(TrackInfoBinding TrackInfoBinding, int fieldId) {
        switch (fieldId) {
            // Only field id 0 from a child marks that child's bit; other ids return false.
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
    
    private boolean onChangeLyrics(LyricsBinding LyricsBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            default:
                return false;
        }
    }
    
    private boolean onChangeControlButtons(ControlButtonsBaseBinding ControlButtonsBaseBinding, int fieldId) {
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
    
    private boolean onChangeLikeButtons(LikeButtonsBaseBinding LikeButtonsBaseBinding, int fieldId) {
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
    
    private boolean onChangeSeekProgress(PlayerSeekBindingBase PlayerSeekBindingBase, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x10L;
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
        // Reports pending if its own bits are set or if any child, checked in order, still has
        // pending bindings.
        if (header.hasPendingBindings()) {
            return true;
        }
        if (seekProgress.hasPendingBindings()) {
            return true;
        }
        if (controlButtons.hasPendingBindings()) {
            return true;
        }
        if (likeControls.hasPendingBindings()) {
            return true;
        }
        return lyrics.hasPendingBindings();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces all bits with 0x40, then invalidates each child and requests one rebind for
            // the whole tree.
            dirtyFlags = 0x40L;
        }
        header.invalidateAll();
        seekProgress.invalidateAll();
        controlButtons.invalidateAll();
        likeControls.invalidateAll();
        lyrics.invalidateAll();
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(
            int localFieldId
            , Object object
            , int fieldId
    ) {
        // Slots follow onFieldChange order (0 control buttons, 1 header, 2 like row, 3 lyrics, 4
        // seek), not the constructor's argument order.
        switch (localFieldId) {
            case 0 :
                return onChangeControlButtons((ControlButtonsBaseBinding) object, fieldId);
            case 1 :
                return onChangeHeader((TrackInfoBinding) object, fieldId);
            case 2 :
                return onChangeLikeButtons((LikeButtonsBaseBinding) object, fieldId);
            case 3 :
                return onChangeLyrics((LyricsBinding) object, fieldId);
            case 4 :
                return onChangeSeekProgress((PlayerSeekBindingBase) object, fieldId);
        }
        return false;
    }
    
    @Override
    public void setTrack(Track track) {
        this.track = track;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        // Id 6 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(6);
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
        // Track bit 0x20 or invalidation bit 0x40 sends the current track, possibly null, to
        // likeControls.
        if ((dirtyFlags & 0x60L) != 0) {
            this.likeControls.setTrack(track);
        }
        // The like row's executeBindingsOn comes after setTrack so that the new track is applied
        // in this pass rather than the next one.
        ViewDataBinding.executeBindingsOn(header);
        ViewDataBinding.executeBindingsOn(seekProgress);
        ViewDataBinding.executeBindingsOn(controlButtons);
        ViewDataBinding.executeBindingsOn(likeControls);
        ViewDataBinding.executeBindingsOn(lyrics);
    }

    /**
     * Sets a layout variable by its id (the ids this binding's setters notify); false for an id
     * this layout doesn't declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            // A non-Track value throws ClassCastException; null passes the cast and clears the
            // track.
            setTrack((Track) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
