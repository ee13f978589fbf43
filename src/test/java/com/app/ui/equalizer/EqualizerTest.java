/*
 * Robolectric test of the equalizer screen. With a home track playing, the screen's switch is
 * clicked, and the warning dialog's confirm button is found by its label and clicked. The result
 * is then read from the default shared preferences and from the switch's checked state.
 * Playing.stop after the test ends playback.
 */
package com.app.ui.equalizer;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;

import com.app.data.Playing;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import equalizerui.PreferenceEqualizerSettings;
import host.HostRunner;
import solnoto.net.huawei.R;

/** P8: switching the equalizer on, after its warning, keeps it on where the player's BandEqualizer reads it. */
@RunWith(HostRunner.class)
public class EqualizerTest {

    @After
    public void stopPlayer() {
        Playing.stop();
    }

    @Test
    public void switchOnAfterWarningIsKeptForThePlayer() {
        // Starts playback first, so the switch is turned on while the player is running.
        Playing.tapHomeTrack("Midnight Pulse");
        EqualizerActivity screen = Robolectric.buildActivity(EqualizerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EqualizerActivity.class)).setup().get();
        // Runs posted work so the screen's initial state is applied before the switch is clicked.
        ShadowLooper.idleMainLooper();

        screen.findViewById(R.id.switch_equalizer_status).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        // The confirm button is found by its text anywhere in the dialog's tree. The assert fails
        // if no such view exists or if its performClick returns false.
        assertTrue(click(warning.getWindow().getDecorView(), screen.getString(R.string.equalizer_warning_confirm_button)));
        // Lets the confirm handler's posted work finish before the preferences are read.
        ShadowLooper.idleMainLooper();

        // the settings the player's BandEqualizer follows (a listener on these preferences)
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(screen);
        assertTrue(settings.getBoolean(PreferenceEqualizerSettings.KEY_ENABLED, false));
        assertTrue(((CompoundButton) screen.findViewById(R.id.switch_equalizer_status)).isChecked());
    }

    /**
     * Depth-first search that clicks the first TextView whose text equals the given text. If that
     * click reports no handler, the search goes on with later views, and the method returns false
     * when nothing handled a click.
     */
    private static boolean click(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (click(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
