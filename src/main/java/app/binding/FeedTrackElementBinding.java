/*
 * Declares the view fields and the two variables of the feed_track_element layout's binding: a
 * track and a TrackScoreRule listener. setTrack and setTrackListener are left to a concrete
 * subclass. The inflate overloads pass the layout id and a binding component to the data binding
 * library, which creates that subclass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.filter.TrackScoreRule;

import com.app.Track;

import solnoto.net.huawei.R;

public abstract class FeedTrackElementBinding extends ViewDataBinding {
  public final ImageView actionButton;
  public final TextView artistText;
  public final ProgressBar bar;
  public final TextView duration;
  public final View trackPopupAnchor;
  public final LinearLayout leftLayout;
  public final ImageView menuButton;
  public final LinearLayout rightLayout;
  public final ImageView trackCover;
  public final TextView trackTitle;
  protected Track track;
  protected TrackScoreRule trackListener;

  /**
   * Views arrive already located, and the one passed as evenDivider is kept in trackPopupAnchor.
   */
  protected FeedTrackElementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar bar, ImageView actionButton, TextView artistText, ImageView menuButton,
      TextView duration, TextView trackTitle, ImageView trackCover, View evenDivider,
      LinearLayout leftLayout, LinearLayout rightLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bar = bar;
    this.actionButton = actionButton;
    this.artistText = artistText;
    this.menuButton = menuButton;
    this.duration = duration;
    this.trackTitle = trackTitle;
    this.trackCover = trackCover;
    this.trackPopupAnchor = evenDivider;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
  }

  public static FeedTrackElementBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeedTrackElementBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new view is not added
    // to it, as with LayoutInflater.
    return ViewDataBinding.<FeedTrackElementBinding>inflateInternal(inflater, R.layout.feed_track_element, root, attachToRoot, component);
  }

  public abstract void setTrack(Track track);

  public abstract void setTrackListener(TrackScoreRule trackListener);
}
