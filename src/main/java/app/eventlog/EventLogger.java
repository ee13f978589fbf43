package app.eventlog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.resources.Logger;
import callbacks.ListJoiner;
import logapi.LogListener;

/**
 * Sends single JSON events in batches: each event is queued, and once batchSize events are queued
 * and the sender is online, the joiner wraps them into one envelope that the sender delivers.
 * <p/>
 * As with EventCollector, only a delivered batch (result 1) leaves the queue; a failed one stays for
 * the next attempt, and at most 200 events are kept (the oldest go first).
 */
public class EventLogger implements LogListener {

    private static final String TAG = EventLogger.class.getSimpleName();

    private static final int MAX_QUEUED = 200;

    private final BaseLogSender sender;
    private final ListJoiner joiner;
    private final int batchSize;

    private final List<String> queue = new ArrayList<>();

    /** The number of queued events in the batch being sent; 0 while nothing is being sent. */
    private int sending;

    public EventLogger(Context context, BaseLogSender sender, ListJoiner joiner, int batchSize) {
        this.sender = sender;
        this.joiner = joiner;
        this.batchSize = batchSize;
        // The sender needs the context before isOnline is asked.
        sender.setContext(context);
        sender.addListener(this);
    }

    /**
     * Queues one event (a JSON object's text) and sends the queue when the batch is full.
     */
    public void send(String json) {
        synchronized (queue) {
            queue.add(json);
            // Events of a batch being sent are never dropped here.
            while (queue.size() > MAX_QUEUED && queue.size() > sending) {
                queue.remove(sending);
            }
        }
        trySend();
    }

    private void trySend() {
        String batch;
        synchronized (queue) {
            if (sending > 0 || queue.isEmpty() || queue.size() < batchSize || !sender.isOnline()) {
                return;
            }
            List<String> events = new ArrayList<>(queue);
            batch = joiner.join(events);
            if (batch == null) {
                // The joiner refuses the whole batch when one event in it is unreadable: it could
                // never be delivered, so it is dropped.
                Logger.d(TAG, "dropped an unreadable batch of " + events.size() + " events");
                queue.subList(0, events.size()).clear();
                return;
            }
            sending = events.size();
        }
        sender.send(batch);
    }

    @Override
    public void onSendResult(int result) {
        synchronized (queue) {
            if (result == 1) {
                queue.subList(0, Math.min(sending, queue.size())).clear();
            }
            sending = 0;
        }
    }
}
