/*
 * Measures wall-clock milliseconds between start and stopAndLog and logs them under the PinPoint
 * tag, with an optional title. stopAndLog resets the start time, so each measurement needs a fresh
 * start call.
 */
package app.audio.io;

import app.resources.Logger;

public class PinPointTimer {

    public final String tag = "PinPoint";

    private long startTime = 0;
    private long elapsed = 0;

    public int stopAndLog(String title) {
        elapsed = System.currentTimeMillis() - startTime;
        startTime = 0;
        if (title != null) {
            Logger.info(tag, title + " " + String.valueOf(elapsed) + " msec.");
        } else {
            Logger.info(tag, String.valueOf(elapsed) + " msec.");
        }
        return (int) elapsed;
    }

    public void start() {
        elapsed = 0;
        startTime = System.currentTimeMillis();
    }
}
