/*
 * Wraps a Retrofit call so that call() executes it synchronously through
 * TrackStreamLoader.executeUnchecked and returns the response body.
 */
package app.tracks;

import java.util.concurrent.Callable;

import retrofit2.Call;

public final class ExecutingCallable implements Callable {
    public final Call httpCall;

    public ExecutingCallable(Call httpCall) {
        this.httpCall = httpCall;
    }

    @Override
    public final Object call() {
        return TrackStreamLoader.executeUnchecked(this.httpCall);
    }
}
