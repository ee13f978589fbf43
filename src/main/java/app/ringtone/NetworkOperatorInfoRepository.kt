package app.ringtone

import app.either.EagerEither
import app.flow.Result
import app.flow.ResultFactory
import app.network.MusicApi
import app.network.error.ApiError
import app.ringtone.model.OpsosInfo
import app.util.result.catchAll
import java.net.HttpURLConnection
import io.reactivex.Single

class NetworkOperatorInfoRepository(private val api: MusicApi) {

    fun getNetworkOperatorInfo(): Single<OpsosInfo> =
        Single.create { emitter ->
            val result = EagerEither.eager {
                // A thrown call is caught by catchAll and becomes a failure through bind.
                val response = bind(catchAll { api.fetchUrl(app.network.ApiHost.of("https://api.example/opsosInfo")).execute() })

                bind(
                    when {
                        // Only 204 counts as success; any other code, 200 included, ends as a
                        // failure. A missing "opsos" value gives NotFound, not an error.
                        response.code() == HttpURLConnection.HTTP_NO_CONTENT -> {
                            response.headers().get("opsos")
                                ?.let { ResultFactory.success(OpsosInfo.Found(it)) }
                                ?: ResultFactory.success(OpsosInfo.NotFound)
                        }

                        // Codes of 500 and above map to EmptyResponse; everything else becomes
                        // UnknownResponseCode carrying the code.
                        response.code() >= HttpURLConnection.HTTP_INTERNAL_ERROR ->
                            ResultFactory.failure(ApiError.EmptyResponse)

                        else ->
                            ResultFactory.failure(ApiError.UnknownResponseCode(response.code()))
                    }
                )
            }

            when (result) {
                is Result.Success -> emitter.onSuccess(result.value)

                is Result.Failure -> {
                    // Failures are emitted only when emitter.k() is false; successes have no such
                    // check.
                    if (!emitter.isDisposed()) {
                        emitter.onError(result.value)
                    }
                }
            }
        }
}
