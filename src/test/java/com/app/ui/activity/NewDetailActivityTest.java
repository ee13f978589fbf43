package com.app.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.trackmenu.TrackMenuTest;
import com.app.Track;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/** B14: the track info screen, opened from a row's menu, shows the track and its artist's description. */
@RunWith(HostRunner.class)
public class NewDetailActivityTest {

    @Test
    public void showsTrackTitleAndArtistDescription() {
        // The request count is taken first, so the sublist from this index holds only requests
        // made during this test.
        int before = ApiStandIn.shared().requests().size();
        TrackMenuTest.openRowMenu(2, "Letters Home").getContentView().findViewById(R.id.itemInfo).performClick();
        // The menu click only records the start intent in the shadow application, so the activity
        // is opened from that intent here.
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewDetailActivity activity = Screen.open(NewDetailActivity.class, info);
        // The description arrives after background loading. This wait's result is ignored, and the
        // assert below repeats the check with the screen's texts as its failure message.
        Screen.idleUntil(() -> Screen.texts(activity).toString().contains("Singer-songwriter playing folk and pop."));
        assertTrue(Screen.texts(activity).toString(), Screen.texts(activity).toString().contains("Singer-songwriter playing folk and pop."));
        assertTrue(Screen.texts(activity).toString(), Screen.texts(activity).toString().contains("Letters Home"));
        assertTrue(ApiStandIn.shared().requests().subList(before, ApiStandIn.shared().requests().size()).contains("GET /artist/2"));
    }

    /** An artist the server does not know: the screen says so in place of the description. */
    @Test
    public void unknownArtistShowsNotFound() {
        Track track = new Track(1, 7201, 0);
        track.setName("Lost Song");
        track.getArtist().setName("Nobody Known");
        track.getArtist().setId(9999L);
        Intent info = new Intent(RuntimeEnvironment.getApplication(), NewDetailActivity.class)
                .putExtra(Track.class.getName(), track); // as NewDetailActivity.launch puts it
        NewDetailActivity activity = Screen.open(NewDetailActivity.class, info);
        // idleUntil returns false once its time runs out, so the assert fails with the shown texts
        // if the message never appears.
        assertTrue(Screen.texts(activity).toString(), Screen.idleUntil(() -> Screen.texts(activity).contains("Artist information not found")));
    }
}
