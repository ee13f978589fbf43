/*
 * Fetches the app options from the music API with the current access token, parses the
 * semicolon-separated options string into Properties and hands them to the registered listener.
 * The listener also gets any in-app message data and the fetch time in seconds. The request is
 * asynchronous, so setResultListener should be called before loadConfig. The listener is held
 * weakly, and a collected one silently drops the result. Failed, unsuccessful or empty responses
 * produce no callback at all.
 */
package app.config2

import app.dto.AppOptions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.inappmessage.toInAppMessageData
import app.network.MusicApi
import app.network.SocketTimeoutIOException
import app.network.UnknownHostIOException
import app.resources.Logger
import app.time.TimeRepository
import java.io.StringReader
import java.lang.ref.WeakReference
import java.util.Properties
import remoteconfig.RemoteConfigData
import token.TokenDataSource

class ApiRemoteConfig(

    private val tokenDataSource: TokenDataSource,
    private val solnotoApi: MusicApi,
    val timeRepository: TimeRepository
) : ConfigSource {

    private var listener: WeakReference<ConfigSource.ConfigListener>? = null

    override fun loadConfig() {

        // The access token is read when the request is queued, not when the response arrives.
        solnotoApi.getOptions(tokenDataSource.tokens.accessToken).enqueue(object : Callback<AppOptions> {

            override fun onResponse(call: Call<AppOptions>, response: Response<AppOptions>) {

                if (response.isSuccessful) {

                    response.body()?.let { body ->

                        Properties().apply {

                            // Properties.load reads one key=value entry per line, so each
                            // semicolon becomes a line break: a=1;b=2 yields the two entries a=1
                            // and b=2.
                            StringReader(body.options.replace(Regex("[;]"), "\n")).apply {

                                load(this)

                                close()
                            }
                        }.let { properties ->

                            listener?.get()?.onConfigLoaded(

                                data = RemoteConfigData(
                                    properties = properties,
                                    inAppMessageData = body.inAppMessageData?.toInAppMessageData(),
                                    createTsInSeconds = timeRepository.currentTimeInSeconds()
                                )
                            )
                        }
                    }
                }
            }

            override fun onFailure(call: Call<AppOptions>, t: Throwable) {

                // Only throwables other than the two network exception types are logged, and none
                // of the branches notifies the listener.
                when (t) {

                    is UnknownHostIOException -> t.message
                    is SocketTimeoutIOException -> t.message
                    else -> Logger.e("SolnotoRemoteConfig", t)
                }
            }
        })
    }

    override fun setResultListener(resultListener: ConfigSource.ConfigListener) {
        listener = WeakReference(resultListener)
    }

    companion object
}
