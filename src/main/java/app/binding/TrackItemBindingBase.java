/*
 * Declares the abstract binding for a track row. The constructor stores eleven views. Five
 * abstract setters let callers supply the track, click listener, menu handler, title and icon
 * flag, which TrackItemBindingImpl reads when it binds views or handles a click.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.app.Track;
import com.app.ui.custom.WidthWrappedText;

import app.filter.TrackScoreRule;
import app.player.clicktrack.PlaybackProgress;

public abstract class TrackItemBindingBase extends ViewDataBinding {
  /**
   * Layout variables, set through the setters below and read by the subclass during binding.
   */
  protected Track track;
  protected PlaybackProgress listener;
  protected boolean showIcon;
  protected String title;
  protected TrackScoreRule menuHandler;
  public final TextView stateLabel;
  public final ImageButton removeButton;
  public final ImageView trackIcon;
  public final LinearLayout stateWrapper;
  public final RelativeLayout anchorLayout;
  public final ImageView playingIndicator;
  public final View popupAnchor;
  public final TextView artistName;
  public final WidthWrappedText trackTitle;
  public final LinearLayout contentLayout;
  public final LinearLayout removeWrapper;

  /**
   * Views arrive in the order the subclass lists its casts, so the parameter order, not a view's
   * position in the layout, decides which field gets which view.
   */
  protected TrackItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView stateLabel, ImageButton removeButton, ImageView trackIcon,
      LinearLayout stateWrapper, RelativeLayout anchorLayout, ImageView playingIndicator,
      View popupAnchor, TextView artistName, WidthWrappedText trackTitle,
      LinearLayout contentLayout, LinearLayout removeWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stateLabel = stateLabel;
    this.removeButton = removeButton;
    this.trackIcon = trackIcon;
    this.stateWrapper = stateWrapper;
    this.anchorLayout = anchorLayout;
    this.playingIndicator = playingIndicator;
    this.popupAnchor = popupAnchor;
    this.artistName = artistName;
    this.trackTitle = trackTitle;
    this.contentLayout = contentLayout;
    this.removeWrapper = removeWrapper;
  }

  /**
   * In TrackItemBindingImpl each setter stores its value, and all but setShowIcon also mark a
   * dirty bit and request a rebind.
   */
  public abstract void setListener(PlaybackProgress listener);

  public abstract void setShowIcon(boolean showIcon);

  public abstract void setTitle(String title);

  public abstract void setTrack(Track track);

  public abstract void setMenuHandler(TrackScoreRule menuHandler);
}
