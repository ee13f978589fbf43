/*
 * Puts an access token into each request's query, sends the request, and when the response body
 * reports an expired token, refreshes the token under a lock and sends the request once more. The
 * body is read into a string so it can be checked, then attached again to the response passed back
 * up the chain. Around the call it starts a connection_time timed event, ends it on a 200, logs
 * 5xx codes as server_error, and writes URLs to the log with the token and email masked. Network
 * failures are rethrown as IOException subtypes unless a response was already received.
 */
package app.network

import app.analytics.AnalyticsLogger
import app.analytics.TimedEventLogger
import app.auth4.AuthToken
import app.net.TokenManager
import app.resources.Logger
import app.resources.ToolUtils
import com.app.App
import com.app.model.ErrorResponse
import com.app.model.ErrorResponseKt
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import token.TokenDataSource
import util.params.ParameterHolder
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class AccessTokenInterceptor(
    private val tokenDataSource: TokenDataSource,
    private val eventLogger: AnalyticsLogger,
    private val timedEventLogger: TimedEventLogger
) : Interceptor {

    companion object {
        private val TAG = AccessTokenInterceptor::class.java.canonicalName
    }

    /**
     * Добавляет к запросу токен доступа или не добавляет ничего.
     */
    private fun signRequest(request: Request): Request {
        val url = request.url
        // When this is null the query is left as it was, and the request goes out as the caller
        // built it.
        val accessToken = getTokenForUrl(url)
        val builder = url.newBuilder()
        accessToken?.also { rawToken ->
            AccessTokenUrls.withAccessToken(builder, rawToken)
        }
        val newUrl = builder.build()
        return request.newBuilder().url(newUrl).build()
    }

    private fun getTokenForUrl(url: HttpUrl): String? {
        // hasValidTokens passes only when this access_token parameter is present but blank and the
        // stored access token is blank too; only then does TokenManager supply a token.
        val oldToken = url.queryParameter("access_token")
        val curToken = tokenDataSource.tokens
        return if (hasValidTokens(oldToken, curToken)) {
            TokenManager.getInstance(tokenDataSource, eventLogger).getToken(curToken)
        } else {
            null
        }
    }

    private fun maskEmail(url : String) =
        if (url.contains("email")) url.replace("(?<=email=).*".toRegex(), "XXXXX") else url

    /**
     * Only the value up to the next & is hidden: ?access_token=abc&x=1 becomes
     * ?access_token=XXXXX&x=1.
     */
    private fun maskToken(url: String) =
        url.replace("(?<=access_token=)[^&]*".toRegex(), "XXXXX")

    /**
     * A null or empty body is never treated as an expired token, so the parser is never given
     * empty input.
     */
    private fun isExpiredResponse(response: String?) =
        !response.isNullOrEmpty() && ErrorResponseKt.isExpiredToken(ErrorResponse.newInstance(response))

    private fun hasValidTokens(currentToken: String?, tokens: AuthToken) =
        (currentToken != null && currentToken.isBlank() && tokens.accessToken.isBlank())

    private fun logConnectionTime() {
        timedEventLogger.endTimedEvent("connection_time")
    }

    private fun logServerError(response: Response, request: Request) {
        val params = ParameterHolder().apply {
            putParam("response_code", response.code.toString())
            putParam("request_url", request.url.encodedPath)
            // The header call falls back to unknown when Server is absent, so server_name is
            // always set.
            response.header("Server", "unknown")?.let {
                putParam("server_name", it)
            }
        }
        eventLogger.logEvent("server_error", params)
    }

    private fun logResponse(request: Request, response: Response) {
        Logger.debug(TAG, "request ${request.method} ${response.code} ${maskToken(request.url.toString())}")
    }

    private fun logRequestTiming(request: Request) {
        val params = ParameterHolder().apply {
            putParam("internet_type", "${ToolUtils.getNetworkType()}")
            putParam("operator_name", "${ToolUtils.getOperatorName()}")
            putParam("request_url", "${request.url.encodedPath}")
        }
        // Starts the connection_time timed event, which logConnectionTime ends only when the final
        // response code is 200.
        timedEventLogger.logTimedEventWithParams("connection_time", params)
    }

    private fun refreshAccessToken(request: Request): String {
        // Locking on the shared token source makes concurrent requests that all hit an expired
        // token refresh one at a time, not at once.
        synchronized(tokenDataSource) {
            Logger.debug(TAG, "ExpiredToken")
            val tokenManager = TokenManager.getInstance(tokenDataSource, eventLogger)
            val tokens = tokenDataSource.tokens
            val token = tokens.accessToken
            val requestToken = request.url.queryParameter("access_token")
            // The token is saved again with 1 as its third value only while the stored token is
            // still the one this request carried; if another thread already stored a newer token,
            // that one stays.
            if (token == requestToken) {
                tokenDataSource.saveTokens(AuthToken(token, tokens.refreshToken, 1))
            }
            // TokenManager is given the tokens read before the save and returns the token to retry
            // with.
            return tokenManager.getToken(tokens)
        }
    }

    private fun retryWithFreshToken(request: Request): Request {
        val accessToken = refreshAccessToken(request)
        // Only the token in the query changes; the method, headers and body of the request stay
        // the same.
        val url = AccessTokenUrls.withAccessToken(
            request.url.newBuilder(),
            accessToken
        ).build()
        return request.newBuilder().url(url).build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var response: Response? = null
        try {
            var request = signRequest(chain.request())
            logRequestTiming(request)
            Logger.debug(TAG, "Start request ${maskToken(request.url.toString())}")
            response = chain.proceed(request)
            logResponse(request, response)
            // HEAD responses carry no body, so they are returned without the expiry check.
            if (request.method == "HEAD") return response
            // An OkHttp body can be read only once, so it is kept as a string here and attached to
            // the response built at the end.
            var responseBodyContent : String? = response.body?.string()
            if (isExpiredResponse(responseBodyContent)) {
                // The retry happens once; if the second response also reports an expired token, it
                // is passed on as it is.
                request = retryWithFreshToken(request)
                response = chain.proceed(request)
                responseBodyContent = response.body?.string()
                logResponse(request, response)
            }
            when {
                response.code == 404 -> {
                    Logger.debug("TracerouteManager", "FORBIDDEN_CODE")
                    // A 404 sends the same request once more and its body replaces the earlier
                    // one; the new status code is not checked again.
                    response = chain.proceed(request)
                    responseBodyContent = response.body?.string()
                }
                response.code == 200 -> logConnectionTime()
                response.code >= 500 -> logServerError(response, request)
                else -> Unit
            }
            // Takes the content type from the last response; a null body string gives a response
            // with no body.
            val resultResponseBody =
                    responseBodyContent?.toResponseBody(response.body?.contentType())
            return response.newBuilder().body(resultResponseBody).build()

        } catch (e: UnknownHostException) {
            // With a connection but an unresolvable host the failure becomes a plain IOException;
            // without a connection it becomes UnknownHostIOException, so callers can tell the two
            // apart.
            if (ToolUtils.isNetworkConnected(App.getContext())) {
                Logger.warn(null, e)
                if (response == null) {
                    throw IOException(e)
                }
            } else {
                e.toString()
                if (response == null) {
                    throw UnknownHostIOException(e)
                }
            }
        } catch (e: SocketTimeoutException) {
            // The URL is taken from the unsigned original request and masked before it is logged.
            val url = chain.request().url.toString()
            Logger.debug(TAG, "Url: " + maskEmail(maskToken(url)) + " Exception: " + e)
            if (response == null) {
                throw SocketTimeoutIOException(e)
            }
        } catch (e: Exception) {
            val url = chain.request().url.toString()
            Logger.error(TAG, "Url: " + maskEmail(maskToken(url)), e)
            if (response == null) {
                throw IOException(e)
            }
        }
        // Reached only after an exception that was caught once a response existed; the exception
        // is dropped and that last response is returned.
        return response
    }
}
