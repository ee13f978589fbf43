package work.constraints;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks a set of constraint controllers and notifies its callback about work whose constraints are met or unmet.
 */
public class WorkConstraintsTracker implements l1.c_2.a_2 {
    private static final String TAG = f1.k_2.f("WorkConstraintsTracker");

    private final k1.c_2 listener;
    private final l1.c_2<?>[] controllers;
    private final Object lock;

    public WorkConstraintsTracker(
            Context context,
            q1.a_2 taskExecutor,
            k1.c_2 listener) {
        // Controllers get the application context so they do not keep the caller's shorter-lived
        // context alive.
        Context appContext = context.getApplicationContext();
        this.listener = listener;
        // Order matters: areConstraintsMet stops at the first controller that reports a
        // constraint, so only that controller is logged.
        this.controllers = new l1.c_2[] {
                new l1.a_2(appContext, taskExecutor),
                new l1.b_2(appContext, taskExecutor),
                new l1.h_2(appContext, taskExecutor),
                new l1.d_2(appContext, taskExecutor),
                new l1.g_2(appContext, taskExecutor),
                new l1.f_2(appContext, taskExecutor),
                new l1.e_2(appContext, taskExecutor)
        };
        lock = new Object();
    }

    /**
     * Rechecks each id against every controller, because one met constraint does not mean all are
     * met. The listener receives only ids passing all checks, even when that list is empty.
     */
    @Override
    public void a(List<String> workSpecIds) {
        synchronized (lock) {
            List<String> unconstrainedWorkSpecIds = new ArrayList<>();
            for (String workSpecId: workSpecIds) {
                if (!areConstraintsMet(workSpecId)) {
                    continue;
                }
                f1.k_2.c().a(TAG, String.format("Constraints met for %s", workSpecId));
                unconstrainedWorkSpecIds.add(workSpecId);
            }
            // With no listener, the ids are still checked, but the result is dropped.
            if (listener != null) {
                listener.d(unconstrainedWorkSpecIds);
            }
        }
    }

    /**
     * Passes the ids straight through without rechecking, because one unmet constraint is enough.
     */
    @Override
    public void b(List<String> workSpecIds) {
        synchronized (lock) {
            if (listener != null) {
                listener.b(workSpecIds);
            }
        }
    }

    /**
     * Determines if all constraints are met for the given {@code workSpecId}.
     * <p>
     * This method returns false as soon as it encounters a single unmet constraint.
     *
     * @param workSpecId The id of the work to check.
     * @return {@code true} If all constraints are met, {@code false} otherwise.
     */
    public boolean areConstraintsMet(String workSpecId) {
        // This is the same lock a() already holds when it calls in here. Java monitors are
        // reentrant, so this does not deadlock.
        synchronized (lock) {
            for (l1.c_2<?> controller : controllers) {
                if (controller.d(workSpecId)) {
                    f1.k_2.c().a(
                            TAG,
                            String.format(
                                    "Work %s constrained by %s",
                                    workSpecId,
                                    controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Called to replace the tracked work specs.
     * <p>
     * This method detaches the tracker from each controller, hands every controller the new
     * work specs and then attaches the tracker again.
     *
     * @param workSpecs The work specs to be tracked.
     */
    public void replaceWorkSpecs(Iterable<o1.r_2> workSpecs) {
        // Detach from every controller before any of them gets new specs. This way no controller
        // reports to this tracker while others still hold the old set. Reattach only after all are
        // updated.
        synchronized (lock) {
            for (l1.c_2<?> controller: controllers) {
                controller.g(null);
            }
            for (l1.c_2<?> controller: controllers) {
                controller.e(workSpecs);
            }
            for (l1.c_2<?> controller: controllers) {
                controller.g(this);
            }
        }
    }

    /**
     * Resets all controllers.
     */
    public void reset() {
        // Runs under the lock so a reset cannot interleave with a spec replacement or a callback.
        synchronized (lock) {
            for (l1.c_2<?> controller: controllers) {
                controller.f();
            }
        }
    }
}
