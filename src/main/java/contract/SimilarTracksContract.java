package contract;

/**
 * The similar-tracks presenter as its screen uses it: attached while the screen is started, and
 * asked for the tracks similar to an artist.
 */
public interface SimilarTracksContract {
    void attachView(SimilarTracksView view);

    /** Detaches the view; late results are dropped. */
    void clear();

    void loadSimilarTracks(long artistId);
}
