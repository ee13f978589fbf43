package app.playlist3;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.trackmenu.TrackRows;
import com.app.ui.activity.MainActivity;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/** L4: "add to playlist" in a track's menu, creating the playlist on the way: the track lands in it. */
@RunWith(HostRunner.class)
public class AddToPlaylistTest {

    @Test
    public void addsTrackToPlaylistCreatedOnTheWay() {
        MainActivity main = TrackRows.openMain("Summer Rain");
        TrackRows.menu(main, "Summer Rain").findViewById(R.id.itemAdd).performClick();
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_create_playlist) != null);
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.button_create_playlist).performClick();
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() != choose
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_playlist_name) != null);
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.et_playlist_name)).setText("Rainy Walks");
        create.findViewById(R.id.bt_create).performClick();
        Screen.idleUntil(() -> !TrackRows.playlist("Rainy Walks").isEmpty());

        assertEquals(List.of("Summer Rain"), TrackRows.playlist("Rainy Walks"));
    }
}
