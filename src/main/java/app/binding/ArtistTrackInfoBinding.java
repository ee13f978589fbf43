/*
 * Binds a track's name and its artist's name into two text views of a three-view layout: a root
 * LinearLayout and two TextViews. setTrack stores the track, sets dirty bit 0x1 and requests a
 * rebind, and invalidateAll sets bit 0x2. executeBindings later copies and clears the flags under
 * the lock, then writes both texts when either bit is set. No observable fields are registered, so
 * the texts refresh only on a new setTrack call or invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.app.Track;
import com.app.api.Artist;

public class ArtistTrackInfoBinding extends TrackInfoBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // views
    private final LinearLayout rootLayout;

    public ArtistTrackInfoBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills three view slots; both static tables are null, so there are no
        // included layouts and no views listed by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ArtistTrackInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes the parent's subtitleText and slot 1 its titleText, so the artist name is
        // written into slot 2's view.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the mask 0x3 used by executeBindings, so the next pass writes
                // both texts.
                mDirtyFlags = 0x2L;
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
    public void setTrack(com.app.Track Track) {
        this.track = Track;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String trackArtistGetName = null;
        java.lang.String trackNAME = null;
        com.app.Track Track = track;
        Artist trackArtist = null;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null track leaves both strings null, and a track without an artist leaves only the
        // subtitle null; both views are still written, so text from a previous track is replaced.
        if ((dirtyFlags & 0x3L) != 0) {

            if (Track != null) {
                trackArtist = Track.getArtist();
                trackNAME = Track.getName();
            }
            if (trackArtist != null) {
                trackArtistGetName = trackArtist.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, trackArtistGetName);
            TextViewBindingAdapter.setText(this.titleText, trackNAME);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Sets a layout variable by its id (the ids this binding's setters notify); false for an id
     * this layout doesn't declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (6 == variableId) {
            setTrack((com.app.Track) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
