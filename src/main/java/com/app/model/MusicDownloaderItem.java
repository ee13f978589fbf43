/*
 * Pairs a track with the ordinal of the source to download it from and with the Future that yields
 * the downloaded file.
 */
package com.app.model;

import com.app.Track;

import java.io.File;
import java.util.concurrent.Future;

public class MusicDownloaderItem {
    /**
     * The ordinal is stored through the setter; the single-argument constructor leaves it at 0.
     */
    public MusicDownloaderItem(Track track, int ordinal) {
        this.track = track;
        setDownloadFrom(ordinal);
    }

    public int getDownloadFrom() {
        return downloadFrom;
    }

    public void setDownloadFrom(int downloadFrom) {
        this.downloadFrom = downloadFrom;
    }

    private int downloadFrom = 0;

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public Track track;

    public Future<File> getFuture() {
        return future;
    }

    public void setFuture(Future<File> future) {
        this.future = future;
    }

    public MusicDownloaderItem(Track track) {
        this.track = track;

    }

    /**
     * Stays null until setFuture is called, so callers of getFuture must expect null.
     */
    private Future<File> future;
}
