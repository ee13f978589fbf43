/*
 * Wraps another AdProvider and lets show through only after a time gap since the last ad; getAd
 * and destroy reach the wrapped provider unchanged.
 */
package app.ads9;

import android.app.Activity;

import app.ads4.ComprehensiveSettings;
import app.resources.AdSchedule;
import app.time.DurationParser;
import app.time.TimeRepository;

public class FrequencyCappedAd extends ForwardingAdProvider {
    private final ComprehensiveSettings sessionClock;
    private final TimeRepository frequencyPolicy;
    private final AdSchedule adSchedule;

    public FrequencyCappedAd(
            AdProvider delegate,
            ComprehensiveSettings sessionClock,
            TimeRepository frequencyPolicy,
            AdSchedule adSchedule) {
        super(delegate);
        this.sessionClock = sessionClock;
        this.frequencyPolicy = frequencyPolicy;
        this.adSchedule = adSchedule;
    }

    /**
     * Compares a deadline with the TimeRepository's current time in seconds. Example: a last-ad
     * time that converts to 1000 seconds plus getMaxSize() of 300 gives 1300, so show passes only
     * once currentTimeInSeconds() is 1301 or more.
     */
    private boolean isIntervalElapsed() {
        return elapsedSinceLastAd() < frequencyPolicy.currentTimeInSeconds();
    }

    private long elapsedSinceLastAd() {
        return DurationParser.millisToSeconds(adSchedule.getLastAdTime())
                + sessionClock.getMaxSize();
    }

    @Override
    public void show(Activity activity) {
        if (isIntervalElapsed()) {
            super.show(activity);
        }
    }
}
