package vigo.sdk;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the SDK's periodic collectors (DataUpdaters: the Wi-Fi scan every minute, the cell info
 * every second) while something is measured: started with API collection or a playback, paused
 * while the playback is paused or stopped, resumed with it, and stopped with API collection.
 */
public class EventSink {

    private ScheduledThreadPoolExecutor executor;
    private boolean paused;

    public synchronized void start() {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1);
            executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
            executor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
        }
        paused = false;
        schedule();
    }

    public synchronized void pause() {
        paused = true;
        cancelTasks();
    }

    public synchronized void resume() {
        if (executor != null && paused) {
            paused = false;
            schedule();
        }
    }

    public synchronized void stop() {
        cancelTasks();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        paused = false;
    }

    private void schedule() {
        if (DataUpdaters.wifiScanFuture == null) {
            DataUpdaters.wifiScanFuture = scheduleTask(DataUpdaters.wifiScanTask.first, DataUpdaters.wifiScanTask.second);
        }
        if (DataUpdaters.cellInfoFuture == null) {
            DataUpdaters.cellInfoFuture = scheduleTask(DataUpdaters.cellInfoTask.first, DataUpdaters.cellInfoTask.second);
        }
    }

    private ScheduledFuture<?> scheduleTask(Runnable task, long periodMillis) {
        return executor.scheduleAtFixedRate(task, 0, periodMillis, TimeUnit.MILLISECONDS);
    }

    private void cancelTasks() {
        if (DataUpdaters.wifiScanFuture != null) {
            DataUpdaters.wifiScanFuture.cancel(false);
            DataUpdaters.wifiScanFuture = null;
        }
        if (DataUpdaters.cellInfoFuture != null) {
            DataUpdaters.cellInfoFuture.cancel(false);
            DataUpdaters.cellInfoFuture = null;
        }
    }
}
