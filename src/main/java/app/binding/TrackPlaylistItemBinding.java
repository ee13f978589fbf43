/*
 * Binds one playlist track row: track name, artist name, an optional title, a view shown only for
 * labelled tracks and a download icon. The track's constraint rules set the alpha of the two name
 * views. Four setters store a variable, set a dirty bit and request a rebind. The constraint rules
 * and download state are observable fields in local slots 0 and 1, whose changes set bits 0x1 and
 * 0x2. executeBindings re-reads only what the set bits require, while cover clicks reach onClick,
 * which reads the handler and title at click time.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.filter.TrackScoreRule;
import app.player.clicktrack.PlaybackProgress;
import app.ui.post.TrackViewBindings;
import app.resources.ToolUtils;

import com.app.Track;
import com.app.api.Artist;
import com.app.constraints.ConstraintRules;
import com.app.ui.custom.WidthWrappedText;

import solnoto.net.huawei.R;

public class TrackPlaylistItemBinding extends TrackPanelBinding implements callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // listeners
    private final android.view.View.OnClickListener mCoverClickListener;

    public TrackPlaylistItemBinding(DataBindingComponent bindingComponent, View root) {
        // The ids in sViewsWithIds supply slots 7 to 10; slots 0 to 6 are the views whose tags are
        // cleared below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private TrackPlaylistItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Pairing is positional, so slot 3 ends up in field titleText, slot 1 in artistText, slot
        // 4 in positionText, slot 10 in removeButton and slot 7 in menuButton.
        super(bindingComponent, root, 2
            , (ImageButton) bindings[10]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (ImageButton) bindings[7]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[5]
            , (RelativeLayout) bindings[8]
            , (TextView) bindings[4]
            , (WidthWrappedText) bindings[2]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[0]
            );
        this.titleText.setTag(null);
        this.artistText.setTag(null);
        this.coverImage.setTag(null);
        this.actionsLayout.setTag(null);
        this.positionText.setTag(null);
        this.trackTitleView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        mCoverClickListener = new callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is in every mask of executeBindings, so a full pass rewrites all views and
                // attaches the cover click listener, which no other bit does.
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
    public void setTrackListener(TrackScoreRule TrackListener) {
        this.trackListener = TrackListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setClickHandler(PlaybackProgress ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized(this) {
            // Bit 0x20 is in no mask of executeBindings; onClick reads this.clickHandler at click
            // time, so a new handler needs no view update.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setTitle(java.lang.String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setTrack(com.app.Track Track) {
        this.track = Track;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the constraint-rules field and slot 1 the download-state field, as
        // registered in executeBindings; other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeTrackRules((ObservableField<ConstraintRules>) object, fieldId);
            case 1 :
                return onChangeTrackStatus((ObservableField<Track.DownloadState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTrackRules(ObservableField<ConstraintRules> TrackRules, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrackStatus(ObservableField<Track.DownloadState> TrackStatus, int fieldId) {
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
        // Copying and clearing under the lock lets a change during this pass set a new bit and
        // trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.title;
        com.app.Track track = this.track;
        TrackScoreRule trackListener = this.trackListener;
        boolean trackNameNull = false;
        ConstraintRules trackRulesGet = null;
        java.lang.String trackNAME = null;
        com.app.Track.DownloadState trackStatusGet = null;
        int trackBooleanViewVISIBLEViewGONE = 0;
        java.lang.String trackArtistGetName = null;

        // 0x5b unites the read masks below: rules 0x59, track fields 0x48 and download state 0x5a.
        // For example, setTitle alone sets only 0x4, which misses 0x5b, so only the title branch
        // runs.
        if ((dirtyFlags & 0x5bL) != 0) {
            if ((dirtyFlags & 0x59L) != 0) {
                ObservableField<ConstraintRules> trackRules = null;
                if (track != null) {
                    trackRules = track.constraintRules;
                }
                // Re-registering slot 0 with the current track's rules field moves the observer to
                // the new track; with a null track the rules read as null.
                updateRegistration(0, trackRules);
                if (trackRules != null) {
                    trackRulesGet = trackRules.get();
                }
            }
            if ((dirtyFlags & 0x48L) != 0) {
                boolean trackBoolean = false;
                Artist trackArtist = null;
                if (track != null) {
                    trackNAME = track.getName();
                    trackBoolean = track.hasLabels();
                    trackArtist = track.getArtist();
                }
                if (trackBoolean) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                trackNameNull = (trackNAME == null);
                if (trackBoolean) {
                    trackBooleanViewVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                else {
                    trackBooleanViewVISIBLEViewGONE = android.view.View.GONE;
                }
                if (trackNameNull) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
                if (trackArtist != null) {
                    trackArtistGetName = trackArtist.getName();
                }
                // Unlike the track name, a missing artist name is passed on as null rather than
                // replaced by an empty string.
                trackArtistGetName = ToolUtils.truncate80(trackArtistGetName);
            }
            if ((dirtyFlags & 0x5aL) != 0) {
                ObservableField<Track.DownloadState> trackStatusNull = null;
                if (track != null) {
                    trackStatusNull = track.downloadStateObservable;
                }
                updateRegistration(1, trackStatusNull);
                if (trackStatusNull != null) {
                    trackStatusGet = trackStatusNull.get();
                }
            }
        }
        if ((dirtyFlags & 0x48L) != 0) {
            // a missing track name is shown as an empty title
            trackNAME = ToolUtils.truncate50(trackNameNull ? "" : trackNAME);

            // Field titleText is shown only when the track has labels; with no track hasLabels is
            // not called and the view is hidden.
            this.titleText.setVisibility(trackBooleanViewVISIBLEViewGONE);
            // By field name, positionText receives the artist name and trackTitleView the track
            // name.
            TextViewBindingAdapter.setText(this.positionText, trackArtistGetName);
            TextViewBindingAdapter.setText(this.trackTitleView, trackNAME);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            TextViewBindingAdapter.setText(this.artistText, title);
            // Field artistText shows the title, and the helper sets its visibility from whether
            // the title is empty.
            TrackViewBindings.setVisibleIfNotEmpty(this.artistText, title);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            this.coverImage.setOnClickListener(mCoverClickListener);
        }
        if ((dirtyFlags & 0x5aL) != 0) {
            // The download icon is redrawn when the download state, track, listener or
            // full-refresh bit changes, using the state read above.
            TrackViewBindings.setDownloadIcon(this.coverImage, trackStatusGet, track, trackListener, 8);
        }
        if ((dirtyFlags & 0x59L) != 0) {
            // Both name views take their alpha from the same rules, track and listener, refreshed
            // on bits 0x1, 0x8, 0x10 or 0x40.
            TrackViewBindings.setViewAlpha(this.positionText, trackRulesGet, track, trackListener);
            TrackViewBindings.setViewAlpha(this.trackTitleView, trackRulesGet, track, trackListener);
        }
    }

    @Override
    public final void onClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        PlaybackProgress clickHandler = this.clickHandler;
        java.lang.String title = this.title;
        com.app.Track track = this.track;
        boolean clickHandlerJavaLangObjectNull = false;
        boolean titleJavaLangObjectNull = false;

        // A click with no handler set is ignored.
        clickHandlerJavaLangObjectNull = (clickHandler) != (null);
        if (clickHandlerJavaLangObjectNull) {
            // The second argument is whether a title is set. A null title gives
            // onTrackClick(track, false), and any non-null title, even an empty one, gives true;
            // the track may be null.
            titleJavaLangObjectNull = (title) == (null);
            if (titleJavaLangObjectNull) {
                clickHandler.onTrackClick(track, false);
            }
            else {
                clickHandler.onTrackClick(track, true);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.remove_from_playlist_btn, 7);
        sViewsWithIds.put(R.id.titlePanel, 8);
        sViewsWithIds.put(R.id.track_title, 9);
        sViewsWithIds.put(R.id.change_track_position, 10);
    }

    /**
     * Sets a layout variable by its id (the ids this binding's setters notify); false for an id
     * this layout doesn't declare.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Each id matches the one the corresponding setter passes to notifyPropertyChanged; a
        // value of the wrong type fails the cast with ClassCastException.
        if (7 == variableId) {
            setTrackListener((TrackScoreRule) variable);
        } else if (2 == variableId) {
            setClickHandler((PlaybackProgress) variable);
        } else if (5 == variableId) {
            setTitle((java.lang.String) variable);
        } else if (6 == variableId) {
            setTrack((com.app.Track) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
