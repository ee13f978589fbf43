/*
 * Declares the typed binding for the mini_player layout. It exposes seven views from that layout
 * as final fields, and it holds three layout variables: a track, a listener and an observable
 * download state, whose setters a concrete subclass implements. Callers get an instance from
 * inflate and then assign the variables through the setters.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.filter.TrackScoreRule;
import com.app.Track;

import solnoto.net.huawei.R;

public abstract class MiniPlayerBinding extends ViewDataBinding {
  // variables
  protected ObservableField<Track.DownloadState> downloadState;
  protected TrackScoreRule listener;
  protected Track track;

  /**
   * Only assigns the views that the runtime found in the layout, without checking them. The
   * concrete subclass must pass them in this parameter order.
   */
  protected MiniPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
    , ImageButton playButton
    , ImageView bindCoverImage
    , ConstraintLayout container
    , SeekBar seekBar
    , ImageView bindMoreButton
    , TextView titleText
    , TextView artistText
    ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playButton = playButton;
    this.coverImage = bindCoverImage;
    this.container = container;
    this.seekBar = seekBar;
    this.moreButton = bindMoreButton;
    this.titleText = titleText;
    this.artistText = artistText;
  }
  public abstract void setDownloadState(@Nullable ObservableField<Track.DownloadState> downloadState);
  public abstract void setTrack(@Nullable Track track);
  @Nullable
  public Track getTrack() {
    return track;
  }
  public abstract void setListener(@Nullable TrackScoreRule listener);

  @NonNull
  public final ImageButton playButton;
  @NonNull
  public final ImageView coverImage;
  @NonNull
  public final ConstraintLayout container;
  @NonNull
  public final SeekBar seekBar;
  @NonNull
  public final ImageView moreButton;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView artistText;
  @NonNull
  public static MiniPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static MiniPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast relies on inflateInternal returning the binding made for R.layout.mini_player.
    return (MiniPlayerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.mini_player, root, attachToRoot, bindingComponent);
  }
}
