/*
 * Adapts a raw LiveData Observer into a call to LocalPlayerActivity.LoadTrackJob.onTrackUpdate,
 * passing along the two tracks and the activity captured at construction.
 */
package com.app.ui.activity;

import androidx.lifecycle.Observer;

import com.app.Track;

import app.resources.Event;

public final class PlayerStateObserver implements Observer {

    public final Track track;

    public final LocalPlayerActivity playerActivity;

    public final Track secondTrack;

    public PlayerStateObserver(Track track, LocalPlayerActivity playerActivity, Track track2) {
        this.track = track;
        this.playerActivity = playerActivity;
        this.secondTrack = track2;
    }

    @Override
    public final void onChanged(Object obj) {
        // Each emitted value is cast to Event, so a value of any other type throws
        // ClassCastException.
        LocalPlayerActivity.LoadTrackJob.onTrackUpdate(track, playerActivity, secondTrack, (Event) obj);
    }
}
