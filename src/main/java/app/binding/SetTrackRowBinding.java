/*
 * Declares the view fields, the included TrackPanelBinding and four variables (track, listener,
 * click handler, title) of a set-track row binding. Subclasses implement the setters and the
 * binding logic.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import app.filter.TrackScoreRule;
import app.player.clicktrack.PlaybackProgress;

import com.app.Track;

public abstract class SetTrackRowBinding extends ViewDataBinding {
  protected Track track;
  protected TrackScoreRule trackListener;
  public final RelativeLayout contentLayout;
  protected PlaybackProgress clickHandler;
  public final ImageView coverImage;
  protected String title;
  public final TrackPanelBinding trackItem;
  public final ProgressBar progressBar;

  /**
   * The view passed as errorImage is kept in coverImage, bar in progressBar and root in
   * contentLayout.
   */
  protected SetTrackRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar bar, ImageView errorImage, RelativeLayout root, TrackPanelBinding trackItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = bar;
    this.coverImage = errorImage;
    this.contentLayout = root;
    this.trackItem = trackItem;
  }

  public abstract void setTrack(Track track);

  public abstract void setTrackListener(TrackScoreRule trackListener);

  public abstract void setClickHandler(PlaybackProgress clickHandler);

  public abstract void setTitle(String title);
}
