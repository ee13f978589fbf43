package com.app.ui.artist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/** B10: the artist's screen lists the artist's tracks, and its share action shares the artist's link. */
@RunWith(HostRunner.class)
public class ArtistTracksActivityTest {

    @Test
    public void listsArtistTracksAndSharesArtistLink() {
        int before = ApiStandIn.shared().requests().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtistTracksActivity.class)
                .putExtra("extra_artist_id", 1L);
        ArtistTracksActivity activity = Screen.open(ArtistTracksActivity.class, intent);
        // This wait's result is ignored, and the assertions that follow do the checking.
        Screen.idleUntil(() -> Screen.texts(activity).contains("Paper Boats"));
        assertTrue(Screen.texts(activity).toString(), Screen.texts(activity).contains("Summer Rain"));
        // Only requests made after the count taken at the start are searched.
        assertTrue(ApiStandIn.shared().requests().subList(before, ApiStandIn.shared().requests().size()).contains("GET /artist/1/tracks"));

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // The share action starts a chooser, and the real send intent is carried in its
        // EXTRA_INTENT extra.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text must begin with the artist name, its link and a newline, and anything after the
        // newline is not checked.
        assertTrue(text, text.startsWith("Northern Lights: https://musicapp.example/artist/1\n"));
    }
}
