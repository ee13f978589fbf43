/*
 * Appends active_subscribe=1 when the billing repository reports busy, else 0, to requests for the
 * main API host or the test API host, and forwards all other requests with their URL rebuilt
 * unchanged.
 */
package app.network

import app.domain.repository.Repository
import okhttp3.Interceptor
import okhttp3.Response

class SubscriptionQueryInterceptor(
    private val billingRepository: Repository
) : Interceptor {
    companion object {
        const val QUERY_ACTIVE_SUBSCRIPTION = "active_subscribe"
        const val QUERY_TRUE = "1"
        const val QUERY_FALSE = "0"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        val builder = url.newBuilder()
        // The host match uses contains, so any host whose name includes the API host also gets the
        // parameter.
        if (
            url.host.contains(java.net.URI(ApiHost.of("https://api.musicservice.example/")).host) ||
            url.host.contains("testapi.musicservice.example")
        ) {
            builder.addQueryParameter(
                QUERY_ACTIVE_SUBSCRIPTION,
                if (billingRepository.isBusy()) QUERY_TRUE else QUERY_FALSE
            )
        }
        val newUrl = builder.build()
        return chain.proceed(
            request.newBuilder().url(newUrl).build()
        )
    }
}
