/*
 * Binds the player screen variant that maps every optional view, including a guideline, a
 * background frame and an image view. Construction fills fourteen slots, five of them included
 * child bindings, and registers each child as contained. setTrack and child changes set dirty
 * bits. executeBindings passes the track to the like-button row when the track or a full
 * invalidation is pending, then runs all children's pending bindings. hasPendingBindings and
 * invalidateAll cover this binding and every child.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.app.Track;

import solnoto.net.huawei.R;

public class PlayerGuidelineBinding extends BigPlayerBinding {
    /**
     * Fourteen slots, matching the count passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(14);
    private static final SparseIntArray viewsWithIds;
    
    static {
        // Slot 0, the root, includes the seek, control, like and lyrics layouts into slots 3 to 6;
        // slot 1, the toolbar, includes the header into slot 2.
        includes.setIncludes(0, new String[] {"player_seek_progress", "player_control_buttons", "player_like_control_buttons", "player_lyrics"}, new int[] {3, 4, 5, 6}, new int[] {R.layout.player_seek_progress, R.layout.player_control_buttons, R.layout.player_like_control_buttons, R.layout.player_lyrics});
        includes.setIncludes(1, new String[] {"big_player_header"}, new int[] {2}, new int[] {R.layout.big_player_header});
        // Views found by id occupy slots 7 to 13; the guideline is slot 9.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.loadingTrackProgressBar, 7);
        viewsWithIds.put(R.id.player_swipe_area, 8);
        viewsWithIds.put(R.id.button_guideline, 9);
        viewsWithIds.put(R.id.zayacView, 10);
        viewsWithIds.put(R.id.background_frame, 11);
        viewsWithIds.put(R.id.adPlayerPlace, 12);
        viewsWithIds.put(R.id.lyrics_button_space, 13);
    }
    
    /**
     * Bits: 0x1 control buttons, 0x2 header, 0x4 like row, 0x8 lyrics, 0x10 seek progress, 0x20
     * track, 0x40 full invalidation. The field starts at -1 and is replaced by 0x40 when the
     * constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;
    
    public PlayerGuidelineBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings( bindingComponent, root, 14, includes, viewsWithIds));
    }
    
    private PlayerGuidelineBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields, one per child binding. Unlike the other player variants, every base
        // position receives a view here, including the guideline from slot 9.
        super(bindingComponent, root, 5
                , (RelativeLayout) bindings[12]
                , (FrameLayout) bindings[11]
                , (app.binding.TrackInfoBinding) bindings[2]
                , (Guideline) bindings[9]
                , (ProgressBar) bindings[7]
                , (Space) bindings[13]
                , (app.binding.LyricsBinding) bindings[6]
                , (app.binding.ControlButtonsBaseBinding) bindings[4]
                , (app.binding.LikeButtonsBaseBinding) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (PlayerSeekBindingBase) bindings[3]
                , (FrameLayout) bindings[8]
                , (Toolbar) bindings[1]
                , (ImageView) bindings[10]
        );
        // Marks each child as contained so that its changes and rebind requests are handled
        // through this binding.
        setContainedBinding(header);
        setContainedBinding(lyrics);
        setContainedBinding(controlButtons);
        setContainedBinding(likeControls);
        // Clears the root and toolbar tags after mapping; setRootTag then attaches this binding to
        // the root view.
        this.rootLayout.setTag(null);
        setContainedBinding(seekProgress);
        this.toolbar.setTag(null);
        setRootTag( root);
        invalidateAll();
    }
    
    private boolean onChangeHeader(TrackInfoBinding TrackInfoBinding, int fieldId) {
        switch (fieldId) {
            // A child change with field id 0 sets that child's bit and returns true; any other id
            // returns false.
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
        // Own bits are checked first, then each child in order; the first pending one returns
        // true.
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
            // Assigns 0x40, dropping other bits, then invalidates all five children before
            // requesting a single rebind.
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
        // Slots match the ids used for the child bindings (0 control buttons, 1 header, 2 like
        // row, 3 lyrics, 4 seek), not the constructor's argument order.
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
        // Id 6 is the id that setVariable accepts for the track.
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
        // 0x60 covers track and full invalidation; for example, the constructor's invalidateAll
        // sets 0x40, so the first pass sends the track, still null, to likeControls.
        if ((dirtyFlags & 0x60L) != 0) {
            this.likeControls.setTrack(track);
        }
        // Children run after the track is forwarded so that the like row binds it in this same
        // pass.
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
