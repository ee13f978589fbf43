/*
 * Binds the full player screen variant that has a background frame and an image view but no
 * guideline. Construction maps thirteen slots, five of them included child bindings, and registers
 * each child as contained. setTrack and any child change set dirty bits. executeBindings forwards
 * the track to the like-button row when needed, then runs every child's pending bindings in a
 * fixed order. hasPendingBindings and invalidateAll likewise cover this binding and all five
 * children.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.app.Track;

import solnoto.net.huawei.R;

public class PlayerBackgroundBinding extends BigPlayerBinding {
    /**
     * Thirteen slots, the same count that is passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(13);
    private static final SparseIntArray viewsWithIds;
    
    static {
        // Slot 0, the root, includes the seek, control, like and lyrics layouts into slots 3 to 6;
        // slot 1, the toolbar, includes the header into slot 2.
        includes.setIncludes(0, new String[] {"player_seek_progress", "player_control_buttons", "player_like_control_buttons", "player_lyrics"}, new int[] {3, 4, 5, 6}, new int[] {R.layout.player_seek_progress, R.layout.player_control_buttons, R.layout.player_like_control_buttons, R.layout.player_lyrics});
        includes.setIncludes(1, new String[] {"big_player_header"}, new int[] {2}, new int[] {R.layout.big_player_header});
        // Plain views found by id take slots 7 to 12, after the included ones.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.loadingTrackProgressBar, 7);
        viewsWithIds.put(R.id.player_swipe_area, 8);
        viewsWithIds.put(R.id.zayacView, 9);
        viewsWithIds.put(R.id.background_frame, 10);
        viewsWithIds.put(R.id.adPlayerPlace, 11);
        viewsWithIds.put(R.id.lyrics_button_space, 12);
    }
    
    /**
     * Bits: 0x1 control buttons, 0x2 header, 0x4 like row, 0x8 lyrics, 0x10 seek progress, 0x20
     * track, 0x40 full invalidation. executeBindings acts only on 0x20 and 0x40.
     */
    private long dirtyFlags = -1L;
    
    public PlayerBackgroundBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings( bindingComponent, root, 13, includes, viewsWithIds));
    }
    
    private PlayerBackgroundBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields, one per child binding, indexed as in onFieldChange. Slots are
        // reordered to the base constructor's positions, and the guideline position gets null
        // because this layout maps no guideline.
        super(bindingComponent, root, 5
                , (RelativeLayout) bindings[11]
                , (FrameLayout) bindings[10]
                , (app.binding.TrackInfoBinding) bindings[2]
                ,  null
                , (ProgressBar) bindings[7]
                , (Space) bindings[12]
                , (app.binding.LyricsBinding) bindings[6]
                , (app.binding.ControlButtonsBaseBinding) bindings[4]
                , (app.binding.LikeButtonsBaseBinding) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (PlayerSeekBindingBase) bindings[3]
                , (FrameLayout) bindings[8]
                , (Toolbar) bindings[1]
                , (ImageView) bindings[9]
        );
        // Marks each child as contained so that its changes and rebind requests go through this
        // binding.
        setContainedBinding(header);
        setContainedBinding(lyrics);
        setContainedBinding(controlButtons);
        setContainedBinding(likeControls);
        // Clears the tags of the root and toolbar once mapping is done; setRootTag then attaches
        // this binding to the root view.
        this.rootLayout.setTag(null);
        setContainedBinding(seekProgress);
        this.toolbar.setTag(null);
        setRootTag( root);
        invalidateAll();
    }
    
    private boolean onChangeHeader(TrackInfoBinding TrackInfoBinding, int fieldId) {
        switch (fieldId) {
            // Field id 0 from a child is recorded as that child being dirty; other ids are
            // ignored.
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
        // Checks its own bits first, then each child in turn; the first pending one ends the
        // search.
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
            // Assigns 0x40, discarding other bits, then invalidates every child before a single
            // rebind request, so the next pass redoes everything.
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
        // The slot order (0 control buttons, 1 header, 2 like row, 3 lyrics, 4 seek) differs from
        // the constructor order; each case calls the matching bit setter.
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
        // Id 6 matches the id accepted by setVariable.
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
        // 0x60 is track or full invalidation. For example, after setTrack the track is passed to
        // likeControls, which sets its own 0x8 bit.
        if ((dirtyFlags & 0x60L) != 0) {
            this.likeControls.setTrack(track);
        }
        // Children run after the track is forwarded, so the like row binds the new track in this
        // same pass.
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
            // A non-Track value throws ClassCastException; null passes and clears the track.
            setTrack((Track) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
