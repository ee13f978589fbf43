/*
 * Holds the five playback control views as public final fields, assigned once by the constructor
 * from views a subclass has already located. It declares no layout variables of its own; any
 * binding logic comes from a subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ControlButtonsBaseBinding extends ViewDataBinding {
    public final ImageButton playPauseControlButton;
    public final ImageView replayButton;
    public final ImageView rewindBack;
    public final ImageView rewindForward;
    public final ImageView shuffleButton;
    
    /**
     * Views are taken by position and stored as given, so a subclass must pass them in exactly
     * this order.
     */
    protected ControlButtonsBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ImageButton playPauseButton
            , ImageView replayButton
            , ImageView rewindBackButton
            , ImageView rewindForwardButton
            , ImageView shuffleButton
    ) {
        super(bindingComponent, root, localFieldCount);
        
        this.playPauseControlButton = playPauseButton ;
        this.replayButton = replayButton ;
        this.rewindBack = rewindBackButton ;
        this.rewindForward = rewindForwardButton ;
        this.shuffleButton = shuffleButton ;
    }
}
