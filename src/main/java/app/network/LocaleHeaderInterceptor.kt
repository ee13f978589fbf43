/*
 * Sets X-Device-Locale on every request to the current default Locale, for example en_US,
 * replacing any value already set under that name.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

class LocaleHeaderInterceptor : Interceptor {
    companion object {
        private const val HEADER_LANGUAGE = "X-Device-Locale"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val locale = Locale.getDefault()
        return chain.proceed(
            chain.request()
                .newBuilder()
                .header(
                    HEADER_LANGUAGE,
                    locale.toString()
                ).build()
        )
    }
}
