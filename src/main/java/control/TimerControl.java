package control;

import android.content.ServiceConnection;

import callback.TimerCallback;
import config.NotificationConfig;

/**
 * The sleep timer as its bound clients see it (ZTimerService). Times are in seconds.
 */
public interface TimerControl {
    void attach(NotificationConfig config, int maxTime);

    void setCallback(TimerCallback callback);

    void setActionListener(ActionListener actionListener);

    void setTime(int time);

    int getTotalTime();

    int getRemainingTime();

    int getProgressPercent();

    boolean isActive();

    boolean isNotForeground();

    void start();

    void pause();

    void stop();

    void unbindService(ServiceConnection serviceConnection);
}
