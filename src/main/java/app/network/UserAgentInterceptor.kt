package app.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the given user agent (DeviceInfo.userAgent) as the User-Agent header of every request.
 */
class UserAgentInterceptor(private val userAgent: String) : Interceptor {
    companion object {
        private const val HEADER_USER_AGENT = "User-Agent"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request()
                .newBuilder()
                .header(HEADER_USER_AGENT, userAgent)
                .build()
        )
    }
}
