package scheduler

import io.reactivex.Scheduler

/**
 * The schedulers a paged list loads on (io) and hands its results back on (ui).
 */
interface SchedulerProvider {
    fun io(): Scheduler

    fun ui(): Scheduler
}
