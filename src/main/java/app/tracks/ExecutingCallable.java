package app.tracks;

import java.util.concurrent.Callable;

import http.HttpCall;

public final class ExecutingCallable implements Callable {
    public final HttpCall httpCall;

    public ExecutingCallable(HttpCall httpCall) {
        this.httpCall = httpCall;
    }

    /**
     * The HTTP call runs only when call() is invoked, not at construction.
     */
    @Override
    public final Object call() {
        return TrackStreamLoader.executeUnchecked(this.httpCall);
    }
}
