package work.constraints;

import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.constraints.WorkConstraintsCallback;
import androidx.work.impl.constraints.controllers.BatteryChargingController;
import androidx.work.impl.constraints.controllers.BatteryNotLowController;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.constraints.controllers.NetworkConnectedController;
import androidx.work.impl.constraints.controllers.NetworkMeteredController;
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController;
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController;
import androidx.work.impl.constraints.controllers.StorageNotLowController;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks a set of constraint controllers and notifies its callback about work whose constraints are met or unmet.
 */
public class WorkConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {
    private static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    private final WorkConstraintsCallback listener;
    private final ConstraintController<?>[] controllers;
    private final Object lock;

    public WorkConstraintsTracker(
            Context context,
            TaskExecutor taskExecutor,
            WorkConstraintsCallback listener) {
        // Controllers get the application context so they do not keep the caller's shorter-lived
        // context alive.
        Context appContext = context.getApplicationContext();
        this.listener = listener;
        // Order matters: areConstraintsMet stops at the first controller that reports a
        // constraint, so only that controller is logged.
        this.controllers = new ConstraintController[] {
                new BatteryChargingController(appContext, taskExecutor),
                new BatteryNotLowController(appContext, taskExecutor),
                new StorageNotLowController(appContext, taskExecutor),
                new NetworkConnectedController(appContext, taskExecutor),
                new NetworkUnmeteredController(appContext, taskExecutor),
                new NetworkNotRoamingController(appContext, taskExecutor),
                new NetworkMeteredController(appContext, taskExecutor)
        };
        lock = new Object();
    }

    /**
     * Rechecks each id against every controller, because one met constraint does not mean all are
     * met. The listener receives only ids passing all checks, even when that list is empty.
     */
    @Override
    public void onConstraintMet(List<String> workSpecIds) {
        synchronized (lock) {
            List<String> unconstrainedWorkSpecIds = new ArrayList<>();
            for (String workSpecId: workSpecIds) {
                if (!areConstraintsMet(workSpecId)) {
                    continue;
                }
                Logger.get().debug(TAG, String.format("Constraints met for %s", workSpecId));
                unconstrainedWorkSpecIds.add(workSpecId);
            }
            // With no listener, the ids are still checked, but the result is dropped.
            if (listener != null) {
                listener.onAllConstraintsMet(unconstrainedWorkSpecIds);
            }
        }
    }

    /**
     * Passes the ids straight through without rechecking, because one unmet constraint is enough.
     */
    @Override
    public void onConstraintNotMet(List<String> workSpecIds) {
        synchronized (lock) {
            if (listener != null) {
                listener.onAllConstraintsNotMet(workSpecIds);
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
        // This is the same lock onConstraintMet() already holds when it calls in here. Java monitors are
        // reentrant, so this does not deadlock.
        synchronized (lock) {
            for (ConstraintController<?> controller : controllers) {
                if (controller.isWorkSpecConstrained(workSpecId)) {
                    Logger.get().debug(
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
    public void replaceWorkSpecs(Iterable<WorkSpec> workSpecs) {
        // Detach from every controller before any of them gets new specs. This way no controller
        // reports to this tracker while others still hold the old set. Reattach only after all are
        // updated.
        synchronized (lock) {
            for (ConstraintController<?> controller: controllers) {
                controller.setCallback(null);
            }
            for (ConstraintController<?> controller: controllers) {
                controller.replace(workSpecs);
            }
            for (ConstraintController<?> controller: controllers) {
                controller.setCallback(this);
            }
        }
    }

    /**
     * Resets all controllers.
     */
    public void reset() {
        // Runs under the lock so a reset cannot interleave with a spec replacement or a callback.
        synchronized (lock) {
            for (ConstraintController<?> controller: controllers) {
                controller.reset();
            }
        }
    }
}
