/*
 * Holds a toast message and duration flag so that a task posted to the main looper can show the
 * toast through ToolUtils.showToastNow.
 */
package app.resources;

public final class ToastRunnable implements Runnable {
    public final String message;
    public final boolean shortDuration;

    public ToastRunnable(String message, boolean shortDuration) {
        this.message = message;
        this.shortDuration = shortDuration;
    }

    @Override
    public final void run() {
        ToolUtils.showToastNow(this.message, this.shortDuration);
    }
}
