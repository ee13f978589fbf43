/*
 * Passes each response through unchanged, but logs an html_content_type event when the response
 * has no Content-type header or one containing text/html, recording the request and final network
 * URLs, the status code and the header value.
 */
package app.network

import app.analytics.AnalyticsLogger
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import util.params.ParameterHolder

class HtmlContentTypeInterceptor(
    private val mEventLogger: AnalyticsLogger
) : Interceptor {

    private fun hostAndPath(httpUrl: HttpUrl): String = "${httpUrl.host}${httpUrl.encodedPath}"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val contentType = response.header("Content-type")
        if (contentType == null || contentType.contains("text/html")) {
            // networkResponse is null when the response came from the cache alone, so response_url
            // is then logged empty; after redirects it holds the last URL requested.
            val networkResponseUrl = response.networkResponse?.request?.url
            val responseUrl = networkResponseUrl?.let { hostAndPath(it) } ?: ""
            mEventLogger.logEvent(
                "html_content_type",
                ParameterHolder().apply {
                    putParam("request_url", hostAndPath(request.url))
                    putParam("response_url", responseUrl)
                    putParam("response_code", response.code.toString())
                    putParam("content_type", contentType ?: "")
                }
            )
        }
        return response
    }

}
