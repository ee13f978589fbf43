/*
 * Fetches lyrics from the remote API and returns them as RxJava Maybe results. The public methods
 * build a Retrofit call, by one track id or by a list of ids, each carrying the access token. They
 * pass the call to fetchLyrics, which executes it when the Maybe is subscribed. A successful body
 * is cleaned entry by entry, and entries left empty are reported to analytics and dropped before
 * the rest are emitted. Failures become a LyricsException with code 1, 2 or 3.
 */
package app.lyrics3;

import app.analytics.AnalyticsLogger;
import app.lyrics.LyricsEntry;
import app.lyrics2.LyricsIdsContainer;
import app.lyrics2.LyricsListContainer;
import app.network.ApiClientFactory;
import app.network.SocketTimeoutIOException;
import app.network.UnknownHostIOException;
import app.resources.Logger;
import app.resources.ToolUtils;
import util.params.ParameterHolder;

import com.app.App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

public class LyricsFetcher {
    private final AnalyticsLogger analyticsLogger;
    private final String accessToken;
    private String tag = LyricsFetcher.class.getCanonicalName();

    public LyricsFetcher(AnalyticsLogger analyticsLogger, String accessToken) {
        this.analyticsLogger = analyticsLogger;
        this.accessToken = accessToken;
    }

    /**
     * Connectivity is checked at the moment of failure, using the app context, so a timeout while
     * offline gives code 2 rather than 1.
     */
    private LyricsException toError(Exception exc) {
        // JsonSyntaxException or MalformedJsonException gives code 3; otherwise no network gives 2, another
        // IOException gives 1, and anything else gives 3.
        return ((exc instanceof com.google.gson.JsonSyntaxException) || (exc instanceof com.google.gson.stream.MalformedJsonException)) ? new LyricsException(3) : !ToolUtils.isNetworkConnected(App.getAppContext()) ? new LyricsException(2) : new LyricsException(exc instanceof IOException ? 1 : 3);
    }

    /**
     * Trims one leading newline first, then removes literal backslash-r sequences and the
     * lyricsbreak div. It also decodes a few HTML entities and turns literal backslash-n into the
     * platform line separator. Example: a newline followed by It&#39;s, a literal backslash-n and
     * me becomes It's, a line separator, then me. A null text throws here, and fetchLyrics maps
     * that to code 3, or to code 2 when offline.
     */
    private String cleanLyricsText(String text) {
        if (text.startsWith("\n")) {
            text = text.substring(1);
        }
        return text.replace("\\r", "").replace("&#39;", "'").replace("&quot;", "\"").replace("<div class=\"lyricsbreak\"></div>", "").replace("\\n", System.getProperty("line.separator")).replace("&laquo;", "«").replace("&raquo;", "»");
    }

    private Maybe<List<LyricsEntry>> fetchLyrics(final retrofit2.Call<LyricsListContainer> call) {
        return Maybe.create(new MaybeOnSubscribe<List<LyricsEntry>>() {
            @Override
            public void subscribe(MaybeEmitter<List<LyricsEntry>> eventSink) {
                // Error code for an HTTP failure: 1 for a status of 500 or above, 3 for any other
                // status.
                int code;
                try {
                    // Skips the network call entirely if eventSink.isDisposed() is already true.
                    if (eventSink.isDisposed()) {
                        return;
                    }
                    // execute() runs the request synchronously on whichever thread subscribed.
                    retrofit2.Response response = call.execute();
                    // isSuccessful covers 2xx statuses only; any other status falls through to the
                    // error branch below.
                    if (response.isSuccessful()) {
                        LyricsListContainer container = (LyricsListContainer) response.body();
                        if (container == null) {
                            if (eventSink.isDisposed()) {
                                return;
                            }
                            // A successful response with no body is treated as bad data and gets
                            // code 3.
                            eventSink.onError(new LyricsException(3));
                            return;
                        }
                        List<LyricsEntry> lyrics = container.getLyrics();
                        // An empty list from the server ends with onComplete(); if every entry is empty
                        // after cleaning, onSuccess still gets an empty list.
                        if (lyrics.size() > 0) {
                            ArrayList nonEmpty = new ArrayList();
                            for (LyricsEntry lyricsEntry : lyrics) {
                                // Each text is rewritten in place on the received entry before the
                                // empty check.
                                lyricsEntry.setText(LyricsFetcher.this.cleanLyricsText(lyricsEntry.getText()));
                                if (lyricsEntry.getText().isEmpty()) {
                                    Logger.log(LyricsFetcher.this.tag, "lyrics text empty");
                                    ParameterHolder parameterHolder = new ParameterHolder();
                                    parameterHolder.putParam("id", String.valueOf(lyricsEntry.getId()));
                                    // Each dropped entry is logged and reported as an
                                    // empty_lyric_text analytics event carrying its id.
                                    LyricsFetcher.this.analyticsLogger.logEvent("empty_lyric_text", parameterHolder);
                                } else {
                                    nonEmpty.add(lyricsEntry);
                                }
                            }
                            eventSink.onSuccess(nonEmpty);
                            return;
                        }
                        if (eventSink.isDisposed()) {
                            return;
                        }
                        eventSink.onComplete();
                        return;
                    }
                    int responseCode = response.code();
                    Logger.log(LyricsFetcher.this.tag, response.message());
                    if (eventSink.isDisposed()) {
                        return;
                    }
                    // Example: a 503 status gives code 1, and a 404 gives code 3.
                    if (responseCode >= 500) {
                        code = 1;
                    } else {
                        code = 3;
                    }
                    eventSink.onError(new LyricsException(code));
                } catch (UnknownHostIOException e) {
                    String strTag = LyricsFetcher.this.tag;
                    e.toString();
                    // Caught exceptions go to tryOnError, not onError, with their code taken from toError.
                    eventSink.tryOnError(LyricsFetcher.this.toError(e));
                } catch (SocketTimeoutIOException e) {
                    String strTag = LyricsFetcher.this.tag;
                    e.toString();
                    // tryOnError drops the error when the sink is already disposed, instead of
                    // passing it to RxJava's global error handler.
                    eventSink.tryOnError(LyricsFetcher.this.toError(e));
                } catch (Exception e) {
                    // this here is the anonymous MaybeOnSubscribe instance, not the fetcher.
                    Logger.logException(this, e);
                    eventSink.tryOnError(LyricsFetcher.this.toError(e));
                }
            }
        });
    }

    /**
     * Builds, without executing it, a request for a single track's lyrics.
     */
    private retrofit2.Call<LyricsListContainer> buildRequestById(long trackId) {
        return ApiClientFactory.INSTANCE.getApiClient().getTrackLyrics(trackId, this.accessToken);
    }

    /**
     * Wraps the id list in a LyricsIdsContainer, which becomes the request body.
     */
    private retrofit2.Call<LyricsListContainer> buildRequestByIds(List<Long> list) {
        return ApiClientFactory.INSTANCE.getApiClient().postLyrics(new LyricsIdsContainer(list), this.accessToken);
    }

    /**
     * The call is created now, but the network request runs only when the returned Maybe is
     * subscribed.
     */
    public Maybe<List<LyricsEntry>> getLyricsById(long trackId) {
        return fetchLyrics(buildRequestById(trackId));
    }

    public Maybe<List<LyricsEntry>> getLyricsByIds(List<Long> list) {
        return fetchLyrics(buildRequestByIds(list));
    }

    /**
     * Codes: 1 for server errors and I/O failures, 2 when there is no network, 3 for bad or
     * missing data, client errors and other failures.
     */
    public static class LyricsException extends Exception {
        private int code;

        public LyricsException(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }
}
