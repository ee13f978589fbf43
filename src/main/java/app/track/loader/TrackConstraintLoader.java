/*
 * Provides a track's constraint settings. The track id, any stored rules, the cached flag and a
 * failed-track name are restored from a Bundle. loadRules builds the API call up front and wraps
 * it in Single.create with a TrackRulesEmitter. On each subscription, that emitter goes through
 * fetchRules to emitRules. Rules with flag one already set are emitted directly; otherwise the
 * call runs synchronously on the subscribing thread and its response is converted. Either way the
 * result is wrapped with the cached flag.
 */
package app.track.loader;

import android.content.Context;
import android.os.Bundle;

import app.common.ContextExtensionsKt;
import app.constraint.ConstraintSettings;
import app.dto.TrackSummaryResponse;
import app.network.MusicApi;
import app.sync.ConstraintRulesFactory;

import com.app.constraints.ConstraintRules;

import javax.annotation.Nonnull;

import token.TokenDataSource;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import retrofit2.Call;
import retrofit2.Response;

public class TrackConstraintLoader implements TrackConstraintSource {

	@Nonnull
	private final MusicApi trackApi;

	@Nonnull
	private final TokenDataSource tokenProvider;

	private long trackUid;
	private ConstraintRules rules;
	private boolean cached;

	private final String failedTrackName;

	private final Context context;

	public TrackConstraintLoader(@Nonnull final Bundle bundle, @Nonnull final MusicApi trackApi,
			@Nonnull final TokenDataSource tokenProvider, final String failedTrackName,
			final Context context) {
		this.trackApi = trackApi;
		this.tokenProvider = tokenProvider;
		// A missing id becomes -1, which getTrackUid then reports unchanged.
		trackUid = bundle.getLong("track_uid", -1L);
		rules = bundle.getParcelable("track_constraint_rules");
		if (rules == null) {
			// A default rules object is used when none is stored, so emitRules can test its flag
			// without a null check.
			rules = new ConstraintRules();
		}
		cached = bundle.getBoolean("cached_track", false);
		// The constructor argument is used only when the bundle has no value for this key.
		this.failedTrackName = bundle.getString("failed_track_name", failedTrackName);
		this.context = context;
	}

	public static void fetchRules(final TrackConstraintLoader loader, final Call<TrackSummaryResponse> call,
			final SingleEmitter emitter) {
		try {
			loader.emitRules(call, emitter);
		} catch (final Throwable thrown) {
			// Rethrow unchanged, without wrapping into a checked exception
			throw sneakyThrow(thrown);
		}
	}

	private void emitRules(final Call<TrackSummaryResponse> call, final SingleEmitter emitter) throws Exception {
		try {
			final ConstraintRules rules;
			// Stored rules with flag one set skip the network entirely.
			if (this.rules.isFlagOneSet()) {
				rules = this.rules;
			} else {
				rules = fetchConstraintRules(call);
			}
			emitter.onSuccess(new ConstraintSettings(rules, cached));
		} catch (final Exception e) {
			// Exceptions reach emitter.onError only while emitter.isDisposed() returns false; otherwise they are
			// dropped.
			if (!emitter.isDisposed()) {
				emitter.onError(e);
			}
		}
	}

	private ConstraintRules fetchConstraintRules(final Call<TrackSummaryResponse> call) throws Exception {
		// Blocking call. Because the same Call object is reused for every subscription,
		// resubscribing the same Single executes it again, which Retrofit rejects; that exception
		// then reaches onError.
		final Response<TrackSummaryResponse> response = call.execute();
		final TrackSummaryResponse responseBody = response.body();
		// If response.isSuccessful() is false or the body is null, both cases throw
		// ConnectionException("connection_problem").
		if (!response.isSuccessful() || responseBody == null) {
			throw new ConnectionException("connection_problem");
		}
		return ConstraintRulesFactory.INSTANCE.fromResponse(responseBody);
	}

	@Override
	public Single<ConstraintSettings> loadRules() {
		// The client id and access token are read when loadRules is called, not when the request
		// runs.
		final Call<TrackSummaryResponse> call = trackApi.getTrackDownload(trackUid,
				ContextExtensionsKt.appFromContext(context).getClientId(),
				tokenProvider.getTokens().getAccessToken());
		return Single.create(new TrackRulesEmitter(this, call));
	}

	@Override
	public boolean isCached() {
		return cached;
	}

	@Override
	public long getTrackUid() {
		return trackUid;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
