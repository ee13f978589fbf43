/*
 * Opens an artist's tracks screen by its extra_artist_id and finds the row showing a title by
 * climbing from that text up to the list's direct child. It taps the row's three dots and reads
 * the menu as the latest popup window. The tests check which items the menu hides, its binding
 * fields, and the intent or toast each item yields. RingtoneTest reuses rowOf and openRowMenu.
 */
package app.trackmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.binding.TrackMenuBaseBinding;
import com.app.ui.activity.NewDetailActivity;
import com.app.ui.artist.activity.ArtistTracksActivity;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/** B13: the menu of a track row: the track's info screen, sharing, liking, the artist's tracks. */
@RunWith(HostRunner.class)
public class TrackMenuTest {

    /** Opens the artist's screen and returns the row showing the title. */
    public static View rowOf(long artistId, String title) {
        // The artist id goes in the extra_artist_id extra, the same key the all-tracks item is
        // checked to send below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtistTracksActivity.class)
                .putExtra("extra_artist_id", artistId);
        Activity activity = Screen.open(ArtistTracksActivity.class, intent);
        // Without this wait, find could return null before the rows are bound, and the climb below
        // would throw.
        Screen.idleUntil(() -> Screen.texts(activity).contains(title));
        View row = find(activity.getWindow().getDecorView(), title);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** Opens the artist's screen and the menu of the row showing the title; returns the menu's window. */
    public static PopupWindow openRowMenu(long artistId, String title) {
        rowOf(artistId, title).findViewById(R.id.track_dot_menu).performClick();
        // The click returns nothing, so the menu is taken as the application's most recently shown
        // popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View find(View view, String text) {
        // The first TextView in depth-first order whose whole text equals the title matches, shown
        // or not.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void infoItemOpensTrackInfo() {
        PopupWindow menu = openRowMenu(1, "Summer Rain");
        assertTrue(menu.isShowing());
        // a track with no ringtone link, in a list: no ringtone, equalizer or timer item
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.itemRingtone).getVisibility());
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.itemEqualizer).getVisibility());
        // the binding's named items hold the views of those ids
        TrackMenuBaseBinding binding = DataBindingUtil.getBinding(menu.getContentView());
        assertEquals(R.id.itemDownloadOrDelete, binding.downloadOrDeleteItem.getId());
        assertEquals(R.id.itemEqualizer, binding.equalizerItem.getId());
        assertEquals(R.id.itemRingtone, binding.ringtoneItem.getId());
        menu.getContentView().findViewById(R.id.itemInfo).performClick();
        // getNextStartedActivity removes the intent from the queue, so later checks see only
        // starts made after it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), next.getComponent().getClassName());
        // The info screen receives the whole Track as a parcelable extra keyed by Track's class
        // name.
        assertEquals("Summer Rain", ((com.app.Track) next.getParcelableExtra(com.app.Track.class.getName())).getName());

        // a track that no test downloads is offered the download, not the delete
        android.widget.ImageView icon = openRowMenu(1, "City at Night").getContentView().findViewById(R.id.itemDownloadOrDelete).findViewById(R.id.icon);
        // Reads the solid colour of the delete drawable; the item's current icon must have a
        // different colour. Both casts fail if either drawable is not a GradientDrawable.
        int delete = ((android.graphics.drawable.GradientDrawable) icon.getContext().getDrawable(R.drawable.ic_track_menu_delete)).getColor().getDefaultColor();
        assertTrue(((android.graphics.drawable.GradientDrawable) icon.getDrawable()).getColor().getDefaultColor() != delete);
    }

    /** The other ways out of the menu: share the track's link, like it, open the artist's tracks. */
    @Test
    public void menuSharesLikesAndOpensArtist() {
        View row = rowOf(1, "Summer Rain");
        // The dots are tapped again before each item, since menu() only reads whichever popup was
        // shown last.
        row.findViewById(R.id.track_dot_menu).performClick();
        menu().getContentView().findViewById(R.id.itemShare).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Share starts a chooser whose EXTRA_INTENT wraps the send intent. The link is read from
        // that inner intent's EXTRA_TEXT and must contain the path for artist 1 and track 1001.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("https://music.example/artist/1/track/1001"));

        row.findViewById(R.id.track_dot_menu).performClick();
        menu().getContentView().findViewById(R.id.itemLike).performClick();
        // Liking starts no activity, so the check is the toast text, waited on rather than read at
        // once.
        assertTrue(Screen.idleUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.toast_added_to_favorite)
                .equals(ShadowToast.getTextOfLatestToast())));

        row.findViewById(R.id.track_dot_menu).performClick();
        menu().getContentView().findViewById(R.id.itemAllTracks).performClick();
        Intent artist = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArtistTracksActivity.class.getName(), artist.getComponent().getClassName());
        // The artist id 1 given to rowOf must come back in the same extra; 0 is only the default
        // for a missing extra.
        assertEquals(1L, artist.getLongExtra("extra_artist_id", 0));
    }

    private static PopupWindow menu() {
        // The same lookup openRowMenu uses, for the test that taps the dots itself and keeps the
        // row between menus.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
