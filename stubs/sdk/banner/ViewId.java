/*
 * Stand-in for an internal part of the Instreamatic Adman SDK (not served here; imported as banner.*): the slots of an ad's layout, each typed by the view that fills it.
 */
package banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

public final class ViewId<T extends View> {
    public static final ViewId<ViewGroup> CONTAINER = new ViewId<>("container");
    public static final ViewId<ViewGroup> BANNER = new ViewId<>("banner");
    public static final ViewId<View> PLAY = new ViewId<>("play");
    public static final ViewId<View> PAUSE = new ViewId<>("pause");
    public static final ViewId<View> RESTART = new ViewId<>("restart");
    public static final ViewId<View> STOP = new ViewId<>("stop");
    public static final ViewId<View> SKIP = new ViewId<>("skip");
    public static final ViewId<View> LOGO = new ViewId<>("logo");
    public static final ViewId<TextView> LINK = new ViewId<>("link");
    public static final ViewId<TextView> LEFT = new ViewId<>("left");
    public static final ViewId<SeekBar> PROGRESS = new ViewId<>("progress");
    public static final ViewId<TextView> POSITION = new ViewId<>("position");
    public static final ViewId<TextView> DURATION = new ViewId<>("duration");
    public static final ViewId<View> POSITIVE = new ViewId<>("positive");
    public static final ViewId<View> NEGATIVE = new ViewId<>("negative");
    public static final ViewId<View> VOICE_MIC = new ViewId<>("voice_mic");
    public static final ViewId<View> VOICE_PROGRESS = new ViewId<>("voice_progress");
    public static final ViewId<View> VOICE_RESULT = new ViewId<>("voice_result");

    private final String name;

    private ViewId(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
