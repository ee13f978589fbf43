package contract;

import com.app.Track;

import java.util.List;

/**
 * The similar-tracks screen as SimilarTracksPresenter drives it: the tracks found, or a status
 * (1 no connection, 2 server error, 3 artist error, 4 nothing found).
 */
public interface SimilarTracksView {
    void showStatus(int status);

    void showTracks(List<? extends Track> tracks);
}
