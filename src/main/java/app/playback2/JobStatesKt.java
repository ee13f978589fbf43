/*
 * Treats a coroutine Job as finished when it is null, completed or cancelled. Any other existing
 * job gives false.
 */
package app.playback2;

import kotlinx.coroutines.Job;

public final class JobStatesKt {
    public static final boolean isFinished(Job job) {
        return checkFinished(job);
    }

    private static final boolean checkFinished(Job job) {
        if (job == null || job.isCompleted() || job.isCancelled()) {
            return true;
        }
        return false;
    }
}
