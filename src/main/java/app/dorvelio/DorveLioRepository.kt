/*
 * Fetches the playlist through MusicApi with a blocking call at subscription time and turns the
 * HTTP outcome into a Maybe. fetchTracks runs inside an eager Either block, so a thrown exception,
 * a missing body or an error code short-circuits into a Left that is emitted as an error.
 * mapErrorResponse and mapResultCode translate failure codes into BillingError values, and a
 * result without tracks completes the Maybe empty.
 */
package app.dorvelio

import app.billing.error.BillingError
import app.net.ErrorCodeResponse
import app.network.MusicApi
import app.util.result.catchAll
import app.util.result.fromNullable
import com.google.gson.Gson
import token.TokenDataSource
import arrow.core.Either
import app.either.EagerEither
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import retrofit2.Response

class DorveLioRepository(
    private val api: MusicApi,
    private val tokenDataSource: TokenDataSource,
    private val globalId: String
) : ResultSource {

    override fun getPlaylistTracks(refresh: Boolean): Maybe<DorveLioResponse> {
        // Every subscription makes a new blocking request on the subscribing thread.
        return Maybe.create<DorveLioResponse> { emitter -> fetchTracks(refresh, emitter) }
    }

    private fun mapErrorResponse(response: Response<DorveLioResponse>): BillingError {
        val body = response.errorBody()
        return when {
            // A 423 with a body is parsed as ErrorCodeResponse, and a parse failure becomes
            // UnknownError.
            response.code() == 423 && body != null -> {
                when (val result = catchAll { Gson().fromJson(body.charStream(), ErrorCodeResponse::class.java) }) {
                    is Either.Right -> mapResultCode(result.value)
                    is Either.Left -> BillingError.UnknownError(result.value)
                }
            }
            // A 423 without a body falls through to UnknownResponseCode(423).
            response.code() >= 500 -> BillingError.ServiceUnavailableError
            else -> BillingError.UnknownResponseCode(response.code())
        }
    }

    private fun mapResultCode(errorResponse: ErrorCodeResponse?): BillingError {
        // A null parsed body gives a null error code and so UnknownError.
        return when (errorResponse?.error) {
            1 -> BillingError.TimeoutError
            0 -> BillingError.CancelledError
            else -> BillingError.UnknownError()
        }
    }

    private fun fetchTracks(refresh: Boolean, emitter: MaybeEmitter<DorveLioResponse>) {
        val result = EagerEither.runEager<Throwable, DorveLioResponse> {
            val response = catchAll {
                // Tokens are read on each call, and anything thrown here or by execute becomes a
                // Left through catchAll.
                api.getDorveLio(refresh, tokenDataSource.getTokens().accessToken, globalId).execute()
            }.bind()
            when {
                response.isSuccessful -> when (val body = fromNullable(response.body())) {
                    is Either.Right -> Either.Right(body.value)
                    is Either.Left -> Either.Left(BillingError.UnknownError(null, "empty response body"))
                }
                // A 410 counts as success with no tracks, which ends in onComplete below.
                response.code() == 410 ->
                    Either.Right(DorveLioResponse(emptyList(), false))
                else -> Either.Left(mapErrorResponse(response))
            }.bind()
        }
        when (result) {
            is Either.Right -> {
                val playlistResponse = result.value
                // An empty list completes without a value, so that response's isFirst is dropped.
                if (playlistResponse.tracks.isEmpty()) emitter.onComplete() else emitter.onSuccess(playlistResponse)
            }
            is Either.Left -> {
                val error = result.value
                // The error is dropped if the subscriber has already disposed.
                if (!emitter.isDisposed()) emitter.onError(error)
            }
        }
    }
}
