package app.component;

import com.app.ui.similiars.SimiliarTracksActivity;

/**
 * The similar-tracks screen's part of the graph: gives the screen its presenter.
 */
public interface SimilarTracksComponent {

    void inject(SimiliarTracksActivity activity);
}
