/*
 * Opens ConductorActivity with site URLs and a launcher shortcut intent and checks where each one
 * leads. The artist link is followed to ArtistTracksActivity with the artist's id. Section links
 * go through shownFor, which reads the started MainActivity's title and selected tab as
 * "title|tab". The search shortcut's intent is read from the shortcuts XML named in MainActivity's
 * meta-data, and started() picks the wanted start from the application's recorded starts.
 */
package com.app.deeplinks.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.Uri;

import com.app.ui.activity.MainActivity;
import com.app.ui.artist.activity.ArtistTracksActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/** M5: the site's links and the launcher shortcuts enter through ConductorActivity, which opens their screen and closes. */
@RunWith(HostRunner.class)
public class DeepLinkTest {

    @Test
    public void artistLinkAndSearchShortcutOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.musicapp.example/artist/3"));
        ConductorActivity conductor = Screen.open(ConductorActivity.class, link.setClass(app, ConductorActivity.class));
        Activity artist = Screen.follow(conductor); // the screen the user is left on
        assertEquals(ArtistTracksActivity.class, artist.getClass());
        // The id 3 from the link's path must arrive as the long extra extra_artist_id; the default
        // of 0 would mean the extra was absent.
        assertEquals(3L, artist.getIntent().getLongExtra("extra_artist_id", 0));
        assertTrue(Screen.texts(artist).toString(), Screen.idleUntil(() -> Screen.texts(artist).contains("Broken Glass")));
        // ConductorActivity must have finished itself after routing.
        assertTrue(conductor.isFinishing());

        Screen.open(ConductorActivity.class, shortcut(app, "search"));
        Intent main = started(app, MainActivity.class);
        assertEquals(4, main.getIntExtra("solnoto.net.huaweimainActivityMode", -1)); // search mode
    }

    /** The site's section links open the main screen on their mode and tab, as the user sees it. */
    @Test
    public void sectionLinksOpenTheirPlaceOnTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The feed shows no selected tab, so its expected string ends with an empty tab part.
        assertEquals("Feed|", shownFor(app, "feed"));
        assertEquals("My music|Downloads", shownFor(app, "mymusic"));
        assertEquals("Home|Collections", shownFor(app, "musicset"));
        assertEquals("Home|Daily playlist", shownFor(app, "daily/playlist"));
    }

    /** The main screen's title and selected tab once the link's route has opened it. */
    private static String shownFor(Application app, String path) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://musicapp.example/" + path)).setClass(app, ConductorActivity.class);
        Screen.open(ConductorActivity.class, link);
        // The conductor only records the start; the main screen is then built from that recorded
        // intent.
        MainActivity main = Screen.open(MainActivity.class, started(app, MainActivity.class));
        // Runs pending main-looper work so the mode and tab selection are applied before they are
        // read.
        ShadowLooper.idleMainLooper();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // If the tab layout is hidden or nothing is selected (position -1), no tab is read and the
        // tab part stays empty.
        TabLayout.Tab tab = tabs.isShown() && tabs.getSelectedTabPosition() >= 0 ? tabs.getTabAt(tabs.getSelectedTabPosition()) : null;
        return main.getTitle() + "|" + (tab == null ? "" : tab.getText());
    }

    /** The intent of the launcher shortcut with this id, as the launcher activity publishes it (its shortcuts resource). */
    private static Intent shortcut(Application app, String id) throws Exception {
        ActivityInfo launcher = app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), PackageManager.GET_META_DATA);
        // The android.app.shortcuts meta-data holds the resource id of the shortcuts XML.
        XmlResourceParser xml = app.getResources().getXml(launcher.metaData.getInt("android.app.shortcuts"));
        String android = "http://schemas.android.com/apk/res/android";
        boolean wanted = false;
        for (int event = xml.next(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
            if (event != XmlResourceParser.START_TAG) continue;
            // Each shortcut tag resets the flag, so only intent tags inside the matching shortcut
            // are taken, and the first such intent is returned.
            if (xml.getName().equals("shortcut")) wanted = id.equals(xml.getAttributeValue(android, "shortcutId"));
            if (wanted && xml.getName().equals("intent")) {
                // Only the intent's action, target package and target class are copied from the
                // XML.
                return new Intent(xml.getAttributeValue(android, "action"))
                        .setClassName(xml.getAttributeValue(android, "targetPackage"), xml.getAttributeValue(android, "targetClass"));
            }
        }
        throw new AssertionError("no shortcut " + id);
    }

    private static Intent started(Application app, Class<?> type) {
        Intent next;
        // Consumes recorded starts in order and discards those that do not match, so a later call
        // sees only starts made after the match.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) return next;
        }
        throw new AssertionError("not started: " + type.getName());
    }
}
