/*
 * Asks the music API for the network operator and turns the HTTP response into an OpsosInfo inside
 * a Single. Only a 204 response counts as success: an "opsos" header gives Found with its value,
 * and a missing header gives NotFound. Codes of 500 and above become EmptyResponse, and every
 * other code, 200 included, becomes UnknownResponseCode.
 */
package app.ringtone

import app.either.EagerEither
import arrow.core.Either
import app.flow.ResultFactory
import app.network.MusicApi
import app.network.error.ResponseException
import app.ringtone.model.OpsosInfo
import app.util.result.catchAll
import java.net.HttpURLConnection
import io.reactivex.Single

class NetworkOperatorInfoRepository(private val api: MusicApi) {

    fun getNetworkOperatorInfo(): Single<OpsosInfo> =
        Single.create { emitter ->
            val result = EagerEither.runEager<Throwable, OpsosInfo> {
                // catchAll wraps any exception from building or executing the call, and bind()
                // then ends the eager block with that Left.
                val response = catchAll { api.fetchUrl(app.network.ApiHost.of("https://api.example/opsosInfo")).execute() }.bind()

                (
                    when {
                        response.code() == HttpURLConnection.HTTP_NO_CONTENT -> {
                            response.headers().get("opsos")
                                ?.let { ResultFactory.ofValue<Throwable, OpsosInfo>(OpsosInfo.Found(it)) }
                                ?: ResultFactory.ofValue(OpsosInfo.NotFound)
                        }

                        // Because 204 is checked first, only non-204 codes reach this branch.
                        response.code() >= HttpURLConnection.HTTP_INTERNAL_ERROR ->
                            ResultFactory.ofError(ResponseException.EmptyResponse)

                        else ->
                            ResultFactory.ofError(ResponseException.UnknownResponseCode(response.code()))
                    }
                ).bind()
            }

            when (result) {
                is Either.Right -> emitter.onSuccess(result.value)

                is Either.Left -> {
                    // Failures are emitted only when emitter.isDisposed() is false; successes have no such
                    // check.
                    if (!emitter.isDisposed()) {
                        emitter.onError(result.value)
                    }
                }
            }
        }
}
