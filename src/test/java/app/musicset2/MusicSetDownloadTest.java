/*
 * Tests set-wide downloads from the music set detail screen and checks the results in the app's
 * shared track database. A subscriber is signed in and the main screen opened so the subscription
 * is read. Then one set's download is confirmed, and downloads run until both of its tracks are
 * READY and its queue is empty. A second set is queued and cancelled before the downloads run,
 * after which its queue must be empty and its track 1007 not READY. The set's track rows are
 * forgotten before and after the test.
 */
package app.musicset2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.audio.io.TrackDatabase;
import app.trackmenu.TrackRows;
import com.app.Track;
import com.app.ui.obrelio.MusicSetDetailActivity;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/** L2: a subscriber downloads a whole music set from its screen; cancelling the set empties its queue. */
@RunWith(HostRunner.class)
public class MusicSetDownloadTest {

    /**
     * download_status holds the DownloadState ordinal and is read back as text, so READY is
     * compared as the string of its ordinal.
     */
    private static final String READY = String.valueOf(Track.DownloadState.READY.ordinal());

    /** Other tests of the run share the app's database helper: the set's tracks are forgotten. */
    @After
    public void forgetDownloads() {
        TrackRows.forget(1011, 1012, 1006, 1007, 1008);
    }

    @Test
    public void downloadsWholeSetAndCancelsASetStillQueued() {
        // Forgetting the rows at the start as well covers rows that an earlier test left for these
        // ids.
        TrackRows.forget(1011, 1012, 1006, 1007, 1008);
        TrackRows.signInSubscriber();
        TrackRows.openMain("Paper Boats"); // the app starts: the subscription is read
        // The download menu is used only after TrackRows reports the subscription as taken in.
        Screen.idleUntil(TrackRows::subscribed);
        // "Evening Jazz" (303): 1011, 1012
        MusicSetDetailActivity set = openSet("evening-jazz", "Autumn Waltz");
        answer(set, R.id.action_download);
        // runDownloads is given its stop condition; here the set is done when both 1011 and 1012
        // read READY.
        TrackRows.runDownloads(() -> READY.equals(TrackRows.trackColumn(1011, "download_status"))
                && READY.equals(TrackRows.trackColumn(1012, "download_status")));
        for (long id : new long[]{1011, 1012}) {
            assertEquals(TrackRows.tracks(), READY, TrackRows.trackColumn(id, "download_status"));
        }
        // Queue names are set ids as text: "303" is Evening Jazz, whose queue must be empty once
        // its tracks are READY.
        assertEquals(0, queued("303"));

        // "Rock Classics" (306): cancelled before the service takes the queue
        MusicSetDetailActivity rock = openSet("rock-classics", "Highway Lines");
        answer(rock, R.id.action_download);
        // Waits until the set's rows reach download_queue, so the cancel acts on a set that is
        // really queued.
        Screen.idleUntil(() -> queued("306") > 0);
        answer(rock, R.id.action_cancel);
        // Downloads run only until the 306 queue is empty; track 1007 of that set must then not be
        // READY.
        TrackRows.runDownloads(() -> queued("306") == 0);
        assertEquals(0, queued("306"));
        assertFalse(READY.equals(TrackRows.trackColumn(1007, "download_status")));
    }

    /**
     * Opens the detail screen by its URL extra and waits for a known track title, so the set has
     * loaded before any menu action is tried.
     */
    private static MusicSetDetailActivity openSet(String url, String title) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MusicSetDetailActivity.class)
                .putExtra("extra_musicset_url", url);
        MusicSetDetailActivity set = Screen.open(MusicSetDetailActivity.class, open);
        Screen.idleUntil(() -> Screen.texts(set).contains(title));
        return set;
    }

    /** Picks the menu action and confirms its dialog. */
    private static void answer(MusicSetDetailActivity set, int action) {
        // The dialog reported before the click is kept, so the wait can tell the new confirmation
        // dialog from an older one.
        Object before = ShadowDialog.getLatestDialog();
        // clickMenuItem reports whether the item was handled; a false result fails the test here.
        assertTrue(shadowOf(set).clickMenuItem(action));
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the confirmed dialog to close before the caller goes on.
        Screen.idleUntil(() -> false == ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Counts the download_queue rows of one set, whose id is passed as a bound parameter;
     * try-with-resources closes the cursor.
     */
    private static int queued(String set) {
        try (Cursor c = TrackDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT _id FROM download_queue WHERE queue_name = ?", new String[]{set})) {
            return c.getCount();
        }
    }
}
