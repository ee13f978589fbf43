/*
 * Turns a Track into a Single carrying its TrackSummaryResponse from MusicApi. load builds the
 * Retrofit call at once and reads the access token at that moment, while ExecutingCallable runs
 * the call only when the Single is subscribed. Execution goes through executeUnchecked, so checked
 * exceptions escape undeclared and reach the subscriber as errors.
 */
package app.tracks;

import app.dto.TrackSummaryResponse;
import app.net.NetworkErrors;
import app.network.MusicApi;
import com.app.Track;
import token.TokenDataSource;
import io.reactivex.Single;
import retrofit2.Call;
import retrofit2.Response;

public class TrackStreamLoader implements TrackLoader<Track> {
    private final MusicApi api;
    private final String authToken;
    private final TokenDataSource tokenProvider;

    public TrackStreamLoader(MusicApi musicApi, TokenDataSource tokenDataSource, String authToken) {
        this.api = musicApi;
        this.tokenProvider = tokenDataSource;
        this.authToken = authToken;
    }

    public static TrackSummaryResponse executeUnchecked(Call httpCall) {
        try {
            return executeRequest(httpCall);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static TrackSummaryResponse executeRequest(Call httpCall) throws Exception {
        // Blocks the subscribing thread; the response goes to NetworkErrors.checkResponse before
        // its body is cast and returned.
        Response execute = httpCall.execute();
        NetworkErrors.checkResponse(execute);
        return (TrackSummaryResponse) execute.body();
    }

    @Override
    public Single<TrackSummaryResponse> load(Track track) throws IllegalArgumentException {
        // Only source type 1 is handled; any other type throws IllegalArgumentException
        // synchronously instead of returning a failing Single.
        if (track.getSourceType() == 1) {
            return Single.fromCallable(new ExecutingCallable(this.api.getTrackDownload(track.getTrackId(), this.authToken, this.tokenProvider.getTokens().getAccessToken())));
        }
        throw new IllegalArgumentException();
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
