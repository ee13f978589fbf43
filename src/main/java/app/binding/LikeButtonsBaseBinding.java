/*
 * Declares the three buttons of the like/download row and the three layout variables that drive
 * them. The setters are left abstract so that a subclass records each change and schedules a
 * rebind. The constructor stores the views by position: left goes to dontSuggest, middle to
 * download and right to favorite.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.filter.TrackScoreRule;
import com.app.Track;

public abstract class LikeButtonsBaseBinding extends ViewDataBinding {
    public final ImageView dontSuggest;
    public final ImageView download;
    public final ImageView favorite;
    protected Track track;
    protected TrackScoreRule playerViewModel;
    protected ObservableField<Track.DownloadState> trackInfo;
    
    protected LikeButtonsBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView leftButton
            , ImageView middleButton
            , ImageView rightButton
    ) {
        super(bindingComponent, root, localFieldCount);
        
        this.dontSuggest = leftButton ;
        this.download = middleButton ;
        this.favorite = rightButton ;
    }
    
    public abstract void setTrackInfo(ObservableField<Track.DownloadState> trackInfo);
    
    public abstract void setPlayerViewModel(TrackScoreRule playerViewModel);
    
    public abstract void setTrack(Track track);
}
