/*
 * Sender that is never online and drops any data it receives, reporting 0 to each listener so that
 * EventCollector clears its sending state.
 */
package app.eventlog;

import logapi.LogListener;

/*
 * Data dispatcher that simply drops the data
 */
public class NoopLogSender extends BaseLogSender {

    @Override
    public void addListener(LogListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    void send(String data) {
        notifyListeners(0);
    }

    public void notifyListeners(int result) {
        for (LogListener l : listeners) {
            l.onSendResult(result);
        }
    }

}
