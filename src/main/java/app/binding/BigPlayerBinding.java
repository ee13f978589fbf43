/*
 * Declares the view handles shared by the large player layouts, so callers can reach the header,
 * lyrics, control and like buttons, seek bar, toolbar and surrounding frames without knowing which
 * layout variant was inflated. A subclass maps its inflated views and passes them to the protected
 * constructor, which only stores them in final fields. The current track is held here, but
 * assigning it goes through the abstract setTrack so that each variant can flag its own change and
 * schedule a rebind.
 */
package app.binding;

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

public abstract class BigPlayerBinding extends ViewDataBinding {
    public final RelativeLayout adPlayerPlace;
    public final FrameLayout backgroundFrame;
    public final TrackInfoBinding header;
    /**
     * May be null: CompactPlayerBinding and FullPlayerBinding pass null here, and only
     * GuidelinePlayerBinding maps a guideline.
     */
    public final Guideline buttonGuideline;
    public final ProgressBar loadingTrackProgressBar;
    public final Space lyricsButtonSpace;
    public final LyricsBinding lyrics;
    public final ControlButtonsBaseBinding controlButtons;

    public final LikeButtonsBaseBinding likeControls;


    public final ConstraintLayout rootLayout;
    public final PlayerSeekBindingBase seekProgress;
    /**
     * Filled from the playerSwipeArea constructor argument.
     */
    public final FrameLayout closeArea;
    public final Toolbar toolbar;
    /**
     * Filled from the zayacView argument; CompactPlayerBinding passes null, so callers must check
     * before use.
     */
    public final ImageView mascotView;
    /**
     * Written only by the subclass setTrack implementations; getTrack returns whatever was last
     * set, or null before that.
     */
    protected Track track;

    /**
     * localFieldCount is the number of observable slots the subclass watches through
     * onFieldChange.
     */
    protected BigPlayerBinding(Object dataBindingComponent, View root, int localFieldCount
            , RelativeLayout adPlayerPlace
            , FrameLayout backgroundFrame
            , TrackInfoBinding header
            , Guideline buttonGuideline
            , ProgressBar loadingTrackProgressBar
            , Space lyricsButtonSpace
            , LyricsBinding lyrics
            , ControlButtonsBaseBinding controlButtons
            , LikeButtonsBaseBinding likeControls
            , ConstraintLayout rootLayout
            , PlayerSeekBindingBase seekProgress
            , FrameLayout playerSwipeArea
            , Toolbar toolbar
            , ImageView zayacView
    ) {
        super(dataBindingComponent, root, localFieldCount);
        this.adPlayerPlace = adPlayerPlace;
        this.backgroundFrame = backgroundFrame;
        this.header = header;
        this.buttonGuideline = buttonGuideline;
        this.loadingTrackProgressBar = loadingTrackProgressBar;
        this.lyricsButtonSpace = lyricsButtonSpace;
        this.lyrics = lyrics;
        this.controlButtons = controlButtons;
        this.likeControls = likeControls;
        this.rootLayout = rootLayout;
        this.seekProgress = seekProgress;
        this.closeArea = playerSwipeArea;
        this.toolbar = toolbar;
        this.mascotView = zayacView;
    }

    public abstract void setTrack(Track track);

    public Track getTrack() {
        return track;
    }
}
