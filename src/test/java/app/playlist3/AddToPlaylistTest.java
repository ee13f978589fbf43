package app.playlist3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import app.trackmenu.TrackRows;
import com.app.ui.activity.MainActivity;
import host.HostRunner;

/** L4: "add to playlist" in a track's menu, creating the playlist on the way: the track lands in it. */
@RunWith(HostRunner.class)
public class AddToPlaylistTest {

    @Test
    public void addsTrackToPlaylistCreatedOnTheWay() {
        MainActivity main = TrackRows.openMain("Summer Rain");
        TrackRows.addToNewPlaylist(main, "Summer Rain", "Rainy Walks");

        assertEquals(List.of("Summer Rain"), TrackRows.playlist("Rainy Walks"));
    }
}
