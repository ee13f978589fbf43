/*
 * Sends the current push token to the backend together with this install's global id and app name.
 * The call runs asynchronously, and its outcome only reaches the log.
 */
package app.fcm

import app.network.MusicApi
import app.network.SocketTimeoutIOException
import app.network.UnknownHostIOException
import app.resources.Logger
import token.TokenDataSource
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class FcmTokenSender(
    private val solnotoApi: MusicApi,
    private val tokenDataSource: TokenDataSource,
    private val globalId: String,
    private val appName: String
) {

    /**
     * The access token is read at the moment of each call, so a refreshed token is picked up
     * without rebuilding the sender.
     */
    fun sendToken(token: String) {
        val request = FcmTokenRequest(globalId, token, appName)
        val accessToken = tokenDataSource.getTokens().accessToken
        // enqueue returns at once; the result arrives later on the callback and is never passed
        // back to the caller.
        solnotoApi.registerFcmToken(request, accessToken).enqueue(TokenSendCallback())
    }

    internal class TokenSendCallback : Callback<ResponseBody> {

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            // Any status other than 200, including other 2xx codes, is logged as a warning with an
            // HttpException that wraps the response.
            if (response.code() != 200) {
                Logger.warn(
                    TAG,
                    "FCM token sending bad response code: " + response.code(),
                    HttpException(response)
                )
            }
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            // Timeouts and unknown-host failures only read the message and log nothing. Every
            // other throwable is logged at debug level.
            when (t) {
                is SocketTimeoutIOException -> {
                    t.message
                }
                is UnknownHostIOException -> {
                    t.message
                }
                else ->
                    Logger.d(TAG, "Failed to send FCM token", t)
            }
        }

    }

    companion object {
        private const val TAG: String = "FcmTokenSendingService"
    }
}
