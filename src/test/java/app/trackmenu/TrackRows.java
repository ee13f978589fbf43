package app.trackmenu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import android.widget.EditText;

import app.audio.io.TrackDatabase;
import com.app.services.downloader.service.DownloadService;
import com.app.App;
import com.app.billing.SubscriptionTest;
import stubs.server.ApiStandIn;
import com.app.ui.activity.MainActivity;
import host.Screen;
import solnoto.net.huawei.R;

/** What the library tests share: a track row on the artist's screen, its menu, the services it starts. */
public final class TrackRows {

    private TrackRows() {}

    /** Signs in, by email on the app's login screen, a new account that has a paid web subscription; gives its email. */
    public static String signInSubscriber() {
        ApiStandIn server = ApiStandIn.shared();
        String email = "lib" + System.nanoTime() + "@mail.test";
        server.addAccount(email, null, "Lib", "secret12");
        server.setSubscription(email, "web.month", System.currentTimeMillis() + 86_400_000L, true, 2);
        SubscriptionTest.logIn(email);
        return email;
    }

    /** Whether the app holds the signed-in user as a subscriber. */
    public static boolean subscribed() {
        return App.getInstance().getComponent().getRepository().isBusy();
    }

    /** Starts the app's main screen, whose home tab lists the top tracks, and waits for the track. */
    public static MainActivity openMain(String title) {
        MainActivity activity = Screen.open(MainActivity.class, null);
        Screen.idleUntil(() -> Screen.texts(activity).contains(title));
        return activity;
    }

    /** "Add to playlist" in the row's menu, creating there a playlist of this name that gets the track. */
    public static void addToNewPlaylist(Activity activity, String title, String playlist) {
        menu(activity, title).findViewById(R.id.itemAdd).performClick();
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_create_playlist) != null);
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.button_create_playlist).performClick();
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() != choose
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_playlist_name) != null);
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.et_playlist_name)).setText(playlist);
        create.findViewById(R.id.bt_create).performClick();
        Screen.idleUntil(() -> !playlist(playlist).isEmpty());
    }

    /** Taps the row's three dots and gives the menu that pops up. */
    public static View menu(Activity activity, String title) {
        View row = row(activity.getWindow().getDecorView(), title);
        row.findViewById(R.id.track_dot_menu).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The list row that shows the title: the nearest view above its text that holds R.id.track_dot_menu. */
    public static View row(View root, String title) {
        View text = text(root, title);
        View view = text;
        while (view != null && view.findViewById(R.id.track_dot_menu) == null) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) throw new AssertionError("no row with a menu shows " + title + ": " + text + " in " + texts(root));
        return view;
    }

    private static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText() + (view.isShown() ? "" : "(hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static View text(View view, String title) {
        if (view instanceof TextView && view.isShown() && title.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs, as Android would, the service starts the app asked for, on one created service. */
    public static <T extends Service> ServiceController<T> runStartedServices(Class<T> type, ServiceController<T> service) {
        Context app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf((android.app.Application) app).getNextStartedService()) != null) {
            if (!type.getName().equals(next.getComponent().getClassName())) continue;
            if (service == null) service = Robolectric.buildService(type, next).create();
            service.withIntent(next).startCommand(0, 1);
        }
        return service;
    }

    /** Runs the download service, as Android starts it for the app, until the condition holds. */
    public static void runDownloads(java.util.function.BooleanSupplier done) {
        ServiceController<DownloadService>[] service = new ServiceController[1];
        Screen.idleUntil(() -> {
            service[0] = runStartedServices(DownloadService.class, service[0]);
            return done.getAsBoolean();
        });
    }

    /** The titles of the tracks in the named playlist, in order. */
    public static java.util.List<String> playlist(String name) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        try (Cursor c = TrackDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "SELECT t.title FROM track_playlist tp JOIN tracks t ON t._id = tp.track_id JOIN playlist p ON p._id = tp.playlist_id"
                        + " WHERE p.name = ? ORDER BY tp.position", new String[]{name})) {
            while (c.moveToNext()) titles.add(c.getString(0));
        }
        return titles;
    }

    /** The titles of the tracks in the playlist of this id (1: favourites, 4: not to suggest). */
    public static java.util.List<String> playlist(long id) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        try (Cursor c = TrackDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "SELECT t.title FROM track_playlist tp JOIN tracks t ON t._id = tp.track_id WHERE tp.playlist_id = ?",
                new String[]{String.valueOf(id)})) {
            while (c.moveToNext()) titles.add(c.getString(0));
        }
        return titles;
    }

    /**
     * Forgets what an earlier test of the same run left of these tracks (the app's database helper
     * is one for the whole run, and so is its cache of tracks): their rows, queue entries and cached states.
     */
    public static void forget(long... trackIds) {
        android.database.sqlite.SQLiteDatabase db = TrackDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (long id : trackIds) {
            String[] args = {String.valueOf(id)};
            db.delete("download_queue", "track_id IN (SELECT _id FROM tracks WHERE track_id = ?)", args);
            db.delete("track_playlist", "track_id IN (SELECT _id FROM tracks WHERE track_id = ?)", args);
            db.delete("tracks", "track_id = ?", args);
            for (com.app.Track track : app.cache.track.TrackCache.getInstance().getAll()) {
                if (track.getTrackId() == id) app.cache.track.TrackCache.getInstance().remove(track);
            }
        }
    }

    /** The rows of the tracks table, for messages. */
    public static String tracks() {
        StringBuilder out = new StringBuilder();
        try (Cursor c = TrackDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT _id, track_id, download_status, local_path FROM tracks", null)) {
            while (c.moveToNext()) out.append(c.getString(0)).append(':').append(c.getString(1)).append('/').append(c.getString(2)).append('/').append(c.getString(3)).append(' ');
        }
        return out.toString();
    }

    /** A value of the tracks table for the track id, from its latest row (null when there is none). */
    public static String trackColumn(long trackId, String column) {
        try (Cursor c = TrackDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT " + column + " FROM tracks WHERE track_id = ? ORDER BY _id DESC", new String[]{String.valueOf(trackId)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
