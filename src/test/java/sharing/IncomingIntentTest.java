package sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.app.feed.model.MusicSetBean;
import com.app.ui.activity.MainActivity;
import com.app.ui.obrelio.MusicSetDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/** M3 and M4: what other apps and the start notification hand the main screen. */
@RunWith(HostRunner.class)
public class IncomingIntentTest {

    /** M3: text shared from another app (ACTION_SEND text/plain) is searched for (GET search). */
    @Test
    public void sharedTextIsSearched() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Echo");
        share.setClassName("solnoto.net.huawei", MainActivity.class.getName());
        MainActivity main = Screen.open(MainActivity.class, share);

        EditText search = main.findViewById(R.id.atvSearch);
        assertEquals("Echo", search.getText().toString());
        assertTrue(Screen.idleUntil(() -> ApiStandIn.shared().lastQuery("GET /search") != null
                && "Echo".equals(ApiStandIn.shared().lastQuery("GET /search").get("query"))));
    }

    /** A TrackID share ("I just used TrackID to discover <title> by <artist>.") is searched as "artist - title". */
    @Test
    public void trackIdShareIsSearchedAsArtistAndTitle() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "TrackID")
                .putExtra(Intent.EXTRA_TEXT, "I just used TrackID to discover Paper Boats by Northern Lights.\nhttps://trackid.example/t/1");
        share.setClassName("solnoto.net.huawei", MainActivity.class.getName());
        MainActivity main = Screen.open(MainActivity.class, share);

        EditText search = main.findViewById(R.id.atvSearch);
        assertEquals("Northern Lights - Paper Boats", search.getText().toString());
    }

    /** M4: a start notification's music set (extra 101) opens that set's screen from the music-set tab. */
    @Test
    public void notificationMusicSetIsOpened() {
        MusicSetBean set = new MusicSetBean();
        set.setId(304);
        set.setName("Dance Floor");
        Intent start = new Intent().putExtra("com.app.EXTRA_START_ID", 101).putExtra("com.app.EXTRA_MUSIC_SET_ID", set);
        start.setClassName("solnoto.net.huawei", MainActivity.class.getName());
        MainActivity main = Screen.open(MainActivity.class, start);

        Intent[] next = new Intent[1];
        assertTrue(Screen.idleUntil(() -> (next[0] = opened(main)) != null));
        assertEquals(304, ((MusicSetBean) next[0].getParcelableExtra("extra_musicsetbean")).getId());
    }

    private static Intent opened(MainActivity main) {
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(MusicSetDetailActivity.class.getName())) return next;
        }
        return null;
    }
}
