/*
 * Declares the abstract data-binding base for a loading track row. The constructor stores a
 * progress bar, an error image, the root layout and a nested TrackItemBindingBase for the row
 * itself. The protected track, listener, showIcon, menuHandler and title fields have no setters
 * here and are left for subclasses to assign.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.app.Track;

import app.filter.TrackScoreRule;
import app.player.clicktrack.PlaybackProgress;

public abstract class LoadingTrackBindingBase extends ViewDataBinding {
  protected Track track;
  protected PlaybackProgress listener;
  protected boolean showIcon;
  protected TrackScoreRule menuHandler;
  protected String title;
  public final ProgressBar loadingProgress;
  public final ImageView errorImage;
  public final RelativeLayout rootLayout;
  public final TrackItemBindingBase trackItem;

  protected LoadingTrackBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadingProgress, ImageView errorImage, RelativeLayout rootLayout,
      TrackItemBindingBase trackItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingProgress = loadingProgress;
    this.errorImage = errorImage;
    this.rootLayout = rootLayout;
    this.trackItem = trackItem;
  }
}
