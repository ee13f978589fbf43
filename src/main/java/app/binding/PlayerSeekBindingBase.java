package app.binding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the seek bar and both time labels as final fields. They are set once, in the constructor.
 */
public abstract class PlayerSeekBindingBase extends ViewDataBinding {
  public final SeekBar seekProgress;
  public final TextView currentTime;
  public final TextView totalTime;

  protected PlayerSeekBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar seekProgress, TextView currentTime, TextView totalTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekProgress = seekProgress;
    this.currentTime = currentTime;
    this.totalTime = totalTime;
  }
}
