/*
 * Base binding for the lyrics panel, which stores its twelve views as public final fields, fixed
 * once by the constructor. It declares no layout variables or binding logic. The player bindings
 * hold an instance as their included lyrics layout and touch it only through the inherited
 * invalidateAll, hasPendingBindings and executeBindingsOn.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class LyricsBinding extends ViewDataBinding {
    public final Button lyricsActionButton;
    public final ImageView lyricsIcon;
    public final TextView lyricsTitle;
    public final Button lyricsSecondButton;
    public final CardView lyricsCard;
    public final ImageView lyricsImage;
    public final ScrollView lyricsScroll;
    public final TextView lyricsText;
    public final TextView lyricsSubtitle;
    public final ImageView lyricsBackground;
    public final ProgressBar lyricsProgress;
    public final ProgressBar lyricsLoader;
    
    /**
     * Views are stored by position without checks, so a subclass must pass them in this exact
     * order; a null argument simply leaves that field null.
     */
    protected LyricsBinding(Object bindingComponent, View root, int localFieldCount
            , Button lyricsActionButton
            , ImageView lyricsIcon
            , TextView lyricsTitle
            , Button lyricsSecondButton
            , CardView lyricsCard
            , ImageView lyricsImage
            , ScrollView lyricsScroll
            , TextView lyricsText
            , TextView lyricsSubtitle
            , ImageView lyricsBackground
            , ProgressBar lyricsProgress
            , ProgressBar lyricsLoader
    ) {
        super(bindingComponent, root, localFieldCount);
        
        this.lyricsActionButton = lyricsActionButton ;
        this.lyricsIcon = lyricsIcon ;
        this.lyricsTitle = lyricsTitle ;
        this.lyricsSecondButton = lyricsSecondButton ;
        this.lyricsCard = lyricsCard ;
        this.lyricsImage = lyricsImage ;
        this.lyricsScroll = lyricsScroll ;
        this.lyricsText = lyricsText ;
        this.lyricsSubtitle = lyricsSubtitle ;
        this.lyricsBackground = lyricsBackground ;
        this.lyricsProgress = lyricsProgress ;
        this.lyricsLoader = lyricsLoader ;
    }
}
