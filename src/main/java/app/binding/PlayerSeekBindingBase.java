/*
 * Holds the seek bar and the two time labels of the player seek layout; the constructor stores
 * currentTime as progressLabel and totalTime as duration.
 */
package app.binding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PlayerSeekBindingBase extends ViewDataBinding {
  public final SeekBar seekBar;
  public final TextView progressLabel;
  public final TextView duration;

  protected PlayerSeekBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar seekProgress, TextView currentTime, TextView totalTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekBar = seekProgress;
    this.progressLabel = currentTime;
    this.duration = totalTime;
  }
}
