package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.data.Playing;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.audio.io.AppPreferences;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/** M1: the drawer's Settings opens the settings screen, and its Bluetooth switch is kept in the app's preferences. */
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
        assertTrue(Screen.idleUntil(() -> Screen.texts(settings).contains(bluetooth)));
        Playing.row(settings.getWindow().getDecorView(), bluetooth, true).performClick();

        assertTrue(AppPreferences.getPrefs(settings).getBoolean("bluetoothdeviceplaying", false));
    }
}
