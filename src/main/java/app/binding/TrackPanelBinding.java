/*
 * Declares the views of a track panel and the four variables that concrete bindings such as
 * TrackPlaylistItemBinding store through the abstract setters. The views are a cover, text views,
 * buttons, nested layouts and a WidthWrappedText title view. It holds no binding logic of its own.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.filter.TrackScoreRule;
import app.player.clicktrack.PlaybackProgress;

import com.app.Track;
import com.app.ui.custom.WidthWrappedText;

public abstract class TrackPanelBinding extends ViewDataBinding {
  public final LinearLayout actionsLayout;
  public final TextView artistText;
  public final LinearLayout rootLayout;

  public final ImageView coverImage;

  public final RelativeLayout contentLayout;

  public final ImageButton menuButton;

  public final ImageButton removeButton;

  public final TextView positionText;

  public final LinearLayout panelLayout;

  public final TextView titleText;

  public final WidthWrappedText trackTitleView;
  protected Track track;
  protected TrackScoreRule trackListener;
  protected String title;
  protected PlaybackProgress clickHandler;

  /**
   * Fields take parameters by position, not by name: actionButton goes to removeButton,
   * removeButton to menuButton, artistText to titleText, positionText to artistText, titleText to
   * positionText and trackItem to rootLayout. Subclasses must pass views in this parameter order.
   */
  protected TrackPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton actionButton, TextView artistText, TextView positionText,
      ImageButton removeButton, ImageView coverImage, LinearLayout actionsLayout,
      RelativeLayout contentLayout, TextView titleText, WidthWrappedText trackTitleView,
      LinearLayout panelLayout, LinearLayout trackItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.removeButton = actionButton;
    this.titleText = artistText;
    this.artistText = positionText;
    this.menuButton = removeButton;
    this.coverImage = coverImage;
    this.actionsLayout = actionsLayout;
    this.contentLayout = contentLayout;
    this.positionText = titleText;
    this.trackTitleView = trackTitleView;
    this.panelLayout = panelLayout;
    this.rootLayout = trackItem;
  }

  public abstract void setTrack(Track track);

  public abstract void setTrackListener(TrackScoreRule trackListener);

  public abstract void setTitle(String title);

  public abstract void setClickHandler(PlaybackProgress clickHandler);
}
