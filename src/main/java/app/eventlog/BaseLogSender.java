/*
 * Abstract base for log senders, holding the listener list and the Android context, which
 * subclasses need for connectivity checks and sending.
 */
package app.eventlog;

import android.content.Context;

import java.util.ArrayList;

import logapi.LogListener;
import logapi.LogSender;

public abstract class BaseLogSender implements LogSender {

    protected final ArrayList<LogListener> listeners = new ArrayList<>();

    protected Context context;

    public abstract boolean isOnline();

    abstract void send(String data);

    public void setContext(Context context) {
        this.context = context;
    }
}
