package app.playback2;

import tm.s1_2;

public final class JobStatesKt {
    public static final boolean isFinished(s1_2 job) {
        return checkFinished(job);
    }

    /**
     * A missing job counts as finished, as does a cancelled one.
     */
    private static final boolean checkFinished(s1_2 job) {
        if (job == null || job.b0() || job.isCancelled()) {
            return true;
        }
        return false;
    }
}
