package com.app.timer.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.app.data.Playing;
import com.solnoto.timer.presentation.presentation.ZTimerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/** P7: a sleep timer of about two minutes, set on the dial and started, pauses the playing track when it runs out. */
@RunWith(HostRunner.class)
public class SleepTimerTest {

    @After
    public void stopPlayer() {
        Playing.stop();
    }

    @Test
    public void timerPausesPlaybackWhenItEnds() {
        Playing.tapHomeTrack("Midnight Pulse");
        bindTimerService();
        TimerActivity timer = Robolectric.buildActivity(TimerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimerActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        // the finger turns the dial clockwise from the top, about 12 degrees (two minutes)
        View arc = timer.findViewById(R.id.seekArc);
        float x = arc.getWidth() / 2f + 21, y = arc.getHeight() / 2f - 100;
        long now = SystemClock.uptimeMillis();
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        timer.findViewById(R.id.startTimerBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(timer.getString(R.string.timer_pause_button), ((Button) timer.findViewById(R.id.startTimerBtn)).getText().toString());
        assertTrue(Playing.state() != PlaybackStateCompat.STATE_PAUSED);

        // the dial's two minutes pass, a second at a time
        for (int s = 0; s < 180 && Playing.state() != PlaybackStateCompat.STATE_PAUSED; s++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertTrue(Screen.idleUntil(() -> Playing.state() == PlaybackStateCompat.STATE_PAUSED));
    }

    /** Android binds the declared timer service for the activity (as the host does for the media browser). */
    private static void bindTimerService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, ZTimerService.class);
        ZTimerService service = Robolectric.buildService(ZTimerService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, ZTimerService.class), service.onBind(bind));
    }
}
