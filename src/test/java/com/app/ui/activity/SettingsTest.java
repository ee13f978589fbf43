/*
 * Robolectric test that opens Settings from the main screen's drawer and checks that the started
 * intent targets SettingsActivity. It then clicks two switch rows by their labels and reads the
 * results from the app preferences and from a genre's track list.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.data.Playing;
import com.app.ui.genre.GenreDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.audio.io.AppPreferences;
import app.constraint.dialog.RejectDialogTest;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/** M1: the drawer's Settings opens the settings screen; its Bluetooth switch is kept, its explicit-content switch reaches the lists. */
@RunWith(HostRunner.class)
public class SettingsTest {

    @Test
    public void drawerOpensSettingsAndSwitchIsKept() {
        MainActivity main = Screen.open(MainActivity.class, null);
        Drawer.tap(main, R.string.hamburger_menu_settings);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = Screen.open(SettingsActivity.class, next);
        String bluetooth = settings.getString(R.string.pref_bluetooth);
        // Preference rows appear only after the list is bound, so the label is awaited before
        // Playing.row looks it up.
        assertTrue(Screen.idleUntil(() -> Screen.texts(settings).contains(bluetooth)));
        Playing.row(settings.getWindow().getDecorView(), bluetooth, true).performClick();

        // Read directly after the click with no wait, so the value must be stored by the click
        // itself.
        assertTrue(AppPreferences.getPrefs(settings).getBoolean("bluetoothdeviceplaying", false));

        // "Block explicit content" reaches the track lists' rules at once, with no restart
        String explicit = settings.getString(R.string.pref_explicit);
        Playing.row(settings.getWindow().getDecorView(), explicit, true).performClick();
        // The key reads true when it is absent, so this waits until false has actually been
        // stored.
        assertTrue(Screen.idleUntil(() -> !AppPreferences.getPrefs(settings).getBoolean("EXPLICIT_PERMISSION", true)));
        GenreDetailActivity electronic = RejectDialogTest.openGenre("Electronic", "Rain Dance");
        // An alpha of 0.4, checked within 0.01, is the look that the "Rain Dance" row gets once
        // the new setting has reached the list's rules.
        assertEquals(0.4f, RejectDialogTest.findText(electronic.getWindow().getDecorView(), "Rain Dance").getAlpha(), 0.01f);
    }
}
