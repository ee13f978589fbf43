/*
 * Declares two text views and a track variable for track-info bindings such as
 * ArtistTrackInfoBinding; the view passed as artistView becomes subtitleText and titleView becomes
 * titleText.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.app.Track;

public abstract class TrackInfoBinding extends ViewDataBinding {
  public final TextView subtitleText;
  public final TextView titleText;
  protected Track track;

  protected TrackInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView artistView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleText = artistView;
    this.titleText = titleView;
  }

  public abstract void setTrack(Track track);
}
