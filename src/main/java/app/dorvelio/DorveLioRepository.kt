package app.dorvelio

import app.billing.error.BillingError
import app.net.ErrorResponse2
import app.network.MusicApi
import app.util.result.catchAll
import app.util.result.fromNullable
import com.google.gson.Gson
import token.TokenDataSource
import app.flow.b_2
import app.flow.c_2
import app.either.a_2
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import retrofit2.Response

class DorveLioRepository(
    private val api: MusicApi,
    private val tokenDataSource: TokenDataSource,
    private val globalId: String
) : ResultSource {

    /**
     * There is no caching at this level, so every call builds a fresh request.
     */
    override fun getPlaylistTracks(refresh: Boolean): Maybe<DorveLioResponse> {
        return Maybe.create<DorveLioResponse> { emitter -> fetchTracks(refresh, emitter) }
    }

    private fun mapErrorResponse(response: Response<DorveLioResponse>): BillingError {
        val body = response.errorBody()
        return when {
            // A 423 with a body is parsed as ErrorResponse2, and a parse failure becomes
            // UnknownError.
            response.code() == 423 && body != null -> {
                when (val result = catchAll { Gson().fromJson(body.charStream(), ErrorResponse2::class.java) }) {
                    is b_2.c_2 -> mapResultCode(result.d())
                    is b_2.b_3 -> BillingError.UnknownError(result.d())
                }
            }
            // Every status of 500 or above maps here, while a 423 without a body falls through to
            // UnknownResponseCode(423).
            response.code() >= 500 -> BillingError.ServiceUnavailableError
            else -> BillingError.UnknownResponseCode(response.code())
        }
    }

    private fun mapResultCode(errorResponse: ErrorResponse2?): BillingError {
        // A null parse result or an unrecognised error code gives UnknownError.
        return when (errorResponse?.error) {
            1 -> BillingError.TimeoutError
            0 -> BillingError.CancelledError
            else -> BillingError.UnknownError()
        }
    }

    private fun fetchTracks(refresh: Boolean, emitter: MaybeEmitter<DorveLioResponse>) {
        val result = a_2.a<Throwable, DorveLioResponse> {
            val response = catchAll {
                api.getDorveLio(refresh, tokenDataSource.getTokens().accessToken, globalId).execute()
            }.a()
            when {
                response.isSuccessful -> when (val body = response.body().fromNullable()) {
                    is b_2.c_2 -> b_2.c_2(body.d())
                    is b_2.b_3 -> b_2.b_3(BillingError.UnknownError(null, "empty response body"))
                }
                // A 410 produces an empty playlist rather than a mapped error.
                response.code() == 410 ->
                    c_2.c(DorveLioResponse(emptyList(), false))
                else -> c_2.b(mapErrorResponse(response))
            }.a()
        }
        when (result) {
            is b_2.c_2 -> {
                val playlistResponse = result.d()
                // An empty track list, including the 410 case, never reaches onSuccess and takes
                // the j() path instead.
                if (playlistResponse.tracks.isEmpty()) emitter.onComplete() else emitter.onSuccess(playlistResponse)
            }
            is b_2.b_3 -> {
                val error = result.d()
                if (!emitter.isDisposed()) emitter.onError(error)
            }
        }
    }
}
