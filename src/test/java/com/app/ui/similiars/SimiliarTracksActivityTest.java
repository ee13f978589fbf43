package com.app.ui.similiars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.trackmenu.TrackMenuTest;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/** B11: tapping a track that is gone offers the similar tracks of its artist, and their screen lists them. */
@RunWith(HostRunner.class)
public class SimiliarTracksActivityTest {

    @Test
    public void goneTrackLeadsToSimilarTracks() {
        int before = ApiStandIn.shared().requests().size();
        // A gone track shows a dialog instead of starting playback, and the dialog is awaited
        // below.
        TrackMenuTest.rowOf(1, "City at Night").performClick();
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog gone = ShadowDialog.getLatestDialog();
        // The dialog's action button records the similar-tracks intent in the shadow application
        // rather than opening the screen.
        gone.findViewById(R.id.action_button).performClick();
        Intent similar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimiliarTracksActivity.class.getName(), similar.getComponent().getClassName());

        SimiliarTracksActivity activity = Screen.open(SimiliarTracksActivity.class, similar);
        Screen.idleUntil(() -> Screen.texts(activity).contains("Quiet River"));
        assertTrue(Screen.texts(activity).toString(), Screen.texts(activity).contains("Quiet River"));
        // Only requests made after the count taken at the start are searched for the
        // similar-playlist call.
        assertTrue(ApiStandIn.shared().requests().subList(before, ApiStandIn.shared().requests().size()).contains("GET /artist/1/similar/playlist"));
    }
}
