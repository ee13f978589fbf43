/*
 * Countdown timer screen where the duration is picked on a circular seek arc. TimerModel turns arc
 * positions into seconds and decides whether touches are accepted, while the controller from
 * TimerStorageFactory receives this activity as its TimerView and starts, pauses, resumes and
 * cancels the timer. Both are attached in onStart and detached in onStop, together with the arc
 * and start-button listeners, so callbacks reach the activity only while it is visible. timerState
 * records what the start button does: 0 starts, 1 resumes, 2 pauses, each set by the matching
 * show...State method.
 */
package com.app.timer.presentation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.analytics.AnalyticsLogger;
import app.common.ContextExtensionsKt;
import app.resources.Logger;
import app.resources.ToolUtils;

import com.app.ui.custom.TimerCircles;
import com.triggertrap.seekarc.SeekArc;

import timercontrols.TimerController;
import timercontrols.TimerView;

import timerstorage.TimerStorageFactory;

import timeformat.TimeFormatter;

import timerarc.TimerAlarmScheduler;
import timerarc.TimerLifecycleListener;
import timerarc.TimerModel;
import timerarc.TimerPresenter;

import util.params.ParameterHolder;

import solnoto.net.huawei.R;

public class TimerActivity extends AppCompatActivity implements TimerView, TimerLifecycleListener {

    /**
     * Keeps the circle overlay's diameter equal to the arc's after each layout; a radius of 150.5
     * gives 301 after truncation.
     */
    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            timerCircles.setCirclesDiameter((int) (seekArc.getArcRadius() * 2.0F));
        }
    };
    private TextView progressLabel;
    private SeekArc seekArc;
    private Button startButton;
    private Button cancelButton;
    private TimerCircles timerCircles;
    private TimeFormatter formatter;
    private TimerController controlsPresenter;
    /**
     * Starts at 0, so before any show...State call the button starts the timer.
     */
    private int timerState;
    private TimerPresenter arcController;
    private AnalyticsLogger analytics;

    private int getSelectedMinutes() {
        // Integer division drops partial minutes: 119 seconds gives 1, 59 gives 0.
        return arcController.progressToSeconds(seekArc.getProgress()) / 60;
    }

    private void disableButtons() {
        startButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    private void initPresenters() {
        formatter = new TimeFormatter();
        // The controller is built over storage created from this activity.
        controlsPresenter = TimerStorageFactory.createController(TimerStorageFactory.createStorage(this));
        arcController = new TimerModel();
        analytics = ContextExtensionsKt.appFromActivity(this).getAnalyticsLogger();
    }

    private void logTimerStarted() {
        Logger.debug("TimerActivityDebug", "logTimerStarted");
        // Logged as whole minutes, so 90 seconds is reported as "1".
        String timerLabel = String.valueOf(getSelectedMinutes());
        ParameterHolder parameters = new ParameterHolder();
        parameters.putParam("timer_started_value", timerLabel);
        analytics.logEvent("ztimer", parameters);
    }

    private void attachSeekArcListener() {
        seekArc.addOnLayoutChangeListener(layoutChangeListener);

        seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
                arcController.beginInteraction();
                // Buttons are enabled as soon as a drag starts; the release check below disables
                // them again if too little time is chosen.
                enableButtons();
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                arcController.endInteraction();

                // Releasing below one whole minute disables both buttons, so a zero-minute timer
                // cannot be started.
                if (getSelectedMinutes() == 0) {
                    disableButtons();
                }
            }

            @Override
            public boolean onAcceptTouch(SeekArc seekArc, boolean is) {
                return arcController.acceptsTouch(is);
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                // Only user drags are forwarded, so progress set programmatically through
                // setSeekProgress is not sent back to the controller.
                if (fromUser) {
                    int seconds = arcController.progressToSeconds(progress);
                    controlsPresenter.onSecondsChanged(seconds);
                }
            }
        });
    }

    private void enableButtons() {
        startButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    private void detachSeekArcListener() {
        seekArc.removeOnLayoutChangeListener(layoutChangeListener);
        // Passing null removes the arc listener registered in attachSeekArcListener.
        seekArc.setOnSeekArcChangeListener(null);
    }


    @Override
    public void setSeekProgress(int index) {
        seekArc.setProgress(index);
    }


    @Override
    public void resetCircles() {
        timerCircles.animateCircles();
    }


    @Override
    public boolean isCirclesAnimating() {
        return timerCircles.isAnimating();
    }


    @Override
    public void updateProgressLabel(int seconds, int total) {
        // Keeps the model's seconds in step with the label, so onStart can hand
        // arcController.getSeconds() to the controller on reattach.
        arcController.setSeconds(seconds);
        CharSequence label = formatter.format(seconds);
        progressLabel.setText(label);
    }


    @Override
    public void showResumeState() {
        // The arc is locked while the timer is paused, so the duration cannot change before
        // resuming.
        seekArc.setEnabled(false);
        startButton.setText(getString(R.string.timer_resume_button));
        timerState = 1;
        enableButtons();
    }


    @Override
    public void setCircleCount(int count) {
        timerCircles.setCircles(count);
    }


    @Override
    public void clearCircles() {
        timerCircles.setCircles(0);
    }


    @Override
    public void showStartState() {
        seekArc.setEnabled(true);
        startButton.setText(getString(R.string.timer_start_button));
        timerState = 0;
        // Start is only allowed with at least one whole minute selected.
        if (getSelectedMinutes() == 0) {
            disableButtons();
        } else {
            enableButtons();
        }
    }


    @Override
    public Context provideAppContext() {
        return getApplicationContext();
    }

    public void onBackPressed(View view) {
        onBackPressed();
    }

    public void onCancelClicked(View view) {
        controlsPresenter.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timer_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The toolbar was just set as the action bar, so getSupportActionBar is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        startButton = findViewById(R.id.startTimerBtn);
        cancelButton = findViewById(R.id.cancelTimerButton);
        progressLabel = findViewById(R.id.seekProgressLabel);
        seekArc = findViewById(R.id.seekArc);
        timerCircles = findViewById(R.id.timerCircles);
        // The circles take the arc's progress colour and width so both draw alike.
        timerCircles.setCirclesColor(seekArc.getProgressColor());
        timerCircles.setCirclesThickness(seekArc.getProgressWidth());
        // Presenters are created once per activity instance and attached to it later in onStart.
        initPresenters();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onStart, so the controller is already attached when
        // restoreSeconds runs.
        if (savedInstanceState != null) {
            Logger.debug("TimerActivityDebug", "on restore instance state seconds: " + savedInstanceState.getInt("timer_last_user_value"));
            controlsPresenter.restoreSeconds(savedInstanceState.getInt("timer_last_user_value"));
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.debug("TimerActivityDebug", "onSaveInstanceState seconds: " + arcController.progressToSeconds(seekArc.getProgress()));
        // Saves the seconds value, not the raw arc progress, which onRestoreInstanceState hands
        // back to the controller.
        outState.putInt("timer_last_user_value", arcController.progressToSeconds(seekArc.getProgress()));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug("TimerActivityDebug", "onStart");
        // Circles start empty on every start; the controller can set them again once attached.
        timerCircles.setCircles(0);
        Intent alarmActivityIntent = new Intent(getApplicationContext(), getClass());
        // A PendingIntent reopening this activity, passed with the application context to the
        // alarm scheduler.
        PendingIntent activity = PendingIntent.getActivity(getApplicationContext(), 0, alarmActivityIntent, ToolUtils.getPendingIntentFlags());
        // The model is attached first with the arc's maximum, since its seconds feed the
        // controller's attach on the next line.
        arcController.attach(this, seekArc.getMax());
        controlsPresenter.attachView(this, new TimerAlarmScheduler(getApplicationContext(), activity, 300), arcController.getSeconds());
        attachSeekArcListener();
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (timerState) {
                    case 0:
                        controlsPresenter.start();
                        // The analytics event is logged only for a fresh start, not for resume.
                        logTimerStarted();
                        break;

                    case 1:
                        controlsPresenter.resume();
                        break;

                    case 2:
                        controlsPresenter.pause();
                        break;

                    default:
                        break;
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlsPresenter.cancel();
            }
        });
    }

    @Override
    protected void onStop() {
        Logger.debug("TimerActivityDebug", "onStop");
        super.onStop();
        // The button and arc listeners are removed before the presenters detach, so events from
        // them do not reach a detached controller.
        startButton.setOnClickListener(null);
        detachSeekArcListener();
        controlsPresenter.detachView();
        arcController.detach();
    }


    @Override
    public void showPauseState() {
        // Pause mode also locks the arc while the timer runs and keeps both buttons usable.
        seekArc.setEnabled(false);
        startButton.setText(getString(R.string.timer_pause_button));
        timerState = 2;
        enableButtons();
    }
}
