package notification;

/**
 * What the timer notification shows: whether the countdown runs, the seconds left and the elapsed
 * share in percent. The service fills it before each notification is built.
 */
public class ProgressNotifier {
    private boolean active;
    private int remaining;
    private int progress;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
