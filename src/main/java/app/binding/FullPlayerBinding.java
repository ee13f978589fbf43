/*
 * Binds the full player layout, which adds a mascot image to the shared player views. The inflated
 * tree is mapped into a 13-slot array, and the constructor casts each slot into the base fields.
 * Setters and change callbacks from the five included bindings only set bits in a mask and request
 * a rebind. executeBindings then snapshots and clears that mask, and when the track changed or
 * everything was invalidated it hands the track to the like controls and loads its cover into the
 * mascot view, before flushing every included binding. The guideline field stays null in this
 * layout.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.Track;
import app.ui.post.TrackViewBindings;

import solnoto.net.huawei.R;

public class FullPlayerBinding extends BigPlayerBinding {

    /**
     * For each containing view, sIncludes lists which layouts are included there and which slot of
     * the bindings array each one fills.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 13 slots, 0 to 12, all assigned below; slot 2 is the mascot image, found by its binding
        // tag.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // Included directly under the root (slot 0), filling slots 4 to 7 in the order listed.
        sIncludes.setIncludes(0
                , new String[]{"player_seek_progress", "player_control_buttons", "player_like_control_buttons", "player_lyrics"}
                , new int[]{4, 5, 6, 7}
                , new int[]{R.layout.player_seek_progress, R.layout.player_control_buttons, R.layout.player_like_control_buttons, R.layout.player_lyrics});
        // The header sits inside the view at slot 1, which the constructor casts to Toolbar.
        sIncludes.setIncludes(1
                , new String[]{"big_player_header"}
                , new int[]{3}
                , new int[]{R.layout.big_player_header});
        // Views located by resource id, with their slots 8 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loadingTrackProgressBar, 8);
        sViewsWithIds.put(R.id.player_swipe_area, 9);
        sViewsWithIds.put(R.id.background_frame, 10);
        sViewsWithIds.put(R.id.adPlayerPlace, 11);
        sViewsWithIds.put(R.id.lyrics_button_space, 12);
    }

    /**
     * -1 marks every bit dirty until the constructor's invalidateAll sets it to 0x40. Bits: 0x1
     * control buttons, 0x2 header, 0x4 like controls, 0x8 lyrics, 0x10 seek progress, 0x20 track,
     * 0x40 full rebind.
     */
    private long mDirtyFlags = -1L;

    public FullPlayerBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills the 13-slot array from the root; the private constructor unpacks it by
        // slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FullPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observable slots match onFieldChange cases 0 to 4; the single null is the guideline,
        // absent from this layout.
        super(bindingComponent, root, 5
                , (RelativeLayout) bindings[11]
                , (FrameLayout) bindings[10]
                , (TrackInfoBinding) bindings[3]
                , null
                , (ProgressBar) bindings[8]
                , (Space) bindings[12]
                , (LyricsBinding) bindings[7]
                , (ControlButtonsBaseBinding) bindings[5]
                , (LikeButtonsBaseBinding) bindings[6]
                , (ConstraintLayout) bindings[0]
                , (PlayerSeekBindingBase) bindings[4]
                , (FrameLayout) bindings[9]
                , (Toolbar) bindings[1]
                , (ImageView) bindings[2]
        );
        // Each included binding is marked as contained, so this binding's executeBindings drives
        // its rebinding.
        setContainedBinding(this.header);
        setContainedBinding(this.lyrics);
        setContainedBinding(this.controlButtons);
        setContainedBinding(this.likeControls);
        // Clears the tags that mapping used to find these views.
        this.rootLayout.setTag(null);
        setContainedBinding(this.seekProgress);
        this.toolbar.setTag(null);
        this.mascotView.setTag(null);
        // Lets this binding be looked up from the root view.
        setRootTag(root);
        // Kept last because it calls into every included binding, which must already be assigned.
        invalidateAll();
    }

    // field id 0 means "all properties changed"
    private boolean onChangeHeader(TrackInfoBinding header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLyrics(LyricsBinding lyrics, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControlButtons(ControlButtonsBaseBinding controlButtons, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLikeControls(LikeButtonsBaseBinding likeControls, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSeekProgress(PlayerSeekBindingBase seekProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // The own mask is checked under the lock first; then the included bindings are asked one
        // by one, stopping at the first with pending work.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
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
        synchronized (this) {
            // Replaces the mask with 0x40, the full-rebind bit, which the 0x60 test in
            // executeBindings accepts.
            mDirtyFlags = 0x40L;
        }
        header.invalidateAll();
        seekProgress.invalidateAll();
        controlButtons.invalidateAll();
        likeControls.invalidateAll();
        lyrics.invalidateAll();
        // A single rebind request after all children are invalidated.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 4 are the local fields counted in the constructor; any other slot returns
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeControlButtons((ControlButtonsBaseBinding) object, fieldId);
            case 1:
                return onChangeHeader((TrackInfoBinding) object, fieldId);
            case 2:
                return onChangeLikeControls((LikeButtonsBaseBinding) object, fieldId);
            case 3:
                return onChangeLyrics((LyricsBinding) object, fieldId);
            case 4:
                return onChangeSeekProgress((PlayerSeekBindingBase) object, fieldId);
        }
        return false;
    }

    @Override
    public void setTrack(Track track) {
        // Stored before the bit is set, so a pass that sees 0x20 reads this track.
        this.track = track;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        // property id of track
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock; later changes land in the fresh mask for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Track nTrack = this.track;
        // 0x60 = 0x20 | 0x40: for example, a mask of 0x24 (track plus like controls) gives 0x20,
        // so both steps run, while 0x10 alone gives 0 and skips them.
        if ((dirtyFlags & 0x60L) != 0) {
            this.likeControls.setTrack(nTrack);
            // The cover is reloaded into the mascot view only on a track change or a full rebind,
            // not when an included binding alone changed.
            TrackViewBindings.loadTrackCover(this.mascotView, nTrack);
        }
        // Children are flushed after the like controls get the track, so they bind with it in the
        // same pass.
        ViewDataBinding.executeBindingsOn(this.header);
        ViewDataBinding.executeBindingsOn(this.seekProgress);
        ViewDataBinding.executeBindingsOn(this.controlButtons);
        ViewDataBinding.executeBindingsOn(this.likeControls);
        ViewDataBinding.executeBindingsOn(this.lyrics);
    }

    /**
     * Sets a layout variable by its id (the ids this binding's setters notify); false for an id
     * this layout doesn't declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 6 matches the property that setTrack notifies; a value that is not a Track throws
        // ClassCastException.
        if (6 == variableId) {
            setTrack((Track) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
