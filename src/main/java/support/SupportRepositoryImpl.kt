/*
 * Sends a support request to the music API with the user's email, their message and a device
 * report, and exposes the saved user email. sendSupport stores the email first, then defers
 * building the report and making the blocking network call until subscription. Both run on the IO
 * scheduler, and the result is delivered on the main thread.
 */
package support

import android.content.Context
import android.os.Build
import app.analytics.AnalyticsLogger
import app.billing2.ProductSpecifications
import app.billing2.PurchaseState
import app.billing2.SkuSource
import app.billing2.SkuType
import app.common.appFromContext
import app.network.MusicApi
import app.audio.io.AppPreferences.getSubscriptionSource
import app.audio.io.AppPreferences.getSubscriptionState
import app.audio.io.AppPreferences.getSubscriptionType
import app.resources.ToolUtils
import app.settings.UserEmailStore
import com.app.App
import token.TokenDataSource
import java.io.IOException
import java.util.Locale

class SupportRepositoryImpl(
    private val emailPreferences: UserEmailStore,
        private val solnotoApi: MusicApi,
    private val tokenDataSource: TokenDataSource,
    private val eventLogger: AnalyticsLogger,
    private val context: Context
) : SupportRepository {

    /**
     * buildDeviceInfo fills these placeholders in order: SDK level, model, manufacturer, app
     * version, network type, operator, store name and sendFrom.
     */
    private val messageFormat = " OS API Level: %s\n Model (and Manufacturer): %s(%s)\n App version: %s\n Internet type: %s\n Operator name: %s\n Installed from: %s\n Send from: %s"

    override fun sendSupport(mail: String, message: String, sendFrom: String): io.reactivex.Completable {
        emailPreferences.saveUserEmail(mail)
        // Because of defer, the report is built and the request is sent again on each
        // subscription, not when sendSupport is called.
        return io.reactivex.Completable.defer { createSupportRequest(buildDeviceInfo(sendFrom), mail, message) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }

    override val userEmail: String
        get() = emailPreferences.userEmail



    override fun buildDeviceInfo(sendFrom: String): String {

        var deviceInfo = String.format(Locale.getDefault(), messageFormat,
                Build.VERSION.SDK_INT, Build.MODEL, Build.MANUFACTURER, "8.3.0",
                ToolUtils.getNetworkType(), ToolUtils.getOperatorName(), App.storeName, sendFrom
        )

        // Each stored preference value is used as an ordinal into its enum, so a value outside the
        // enum's range throws, and the deferred Completable delivers that as an error.
        val subscription = ProductSpecifications(
                SkuType.values()[getSubscriptionType(context)],
                PurchaseState.values()[getSubscriptionState(context)],
                SkuSource.values()[getSubscriptionSource(context)]
        )

        deviceInfo += "\n purchaseInfo: $subscription"
        val bugsnag = appFromContext(context).supportLogger
        // When a support logger is present, its user id is appended to the report and sendPending
        // is called on it.
        if (bugsnag != null) {
            deviceInfo += " Log identify: ${bugsnag.userId}"
            bugsnag.sendPending()
        }

        return deviceInfo
    }

    // Completes when the feedback request succeeds, fails otherwise.
    @Throws(IOException::class)
    private fun createSupportRequest(deviceInfo: String, mail: String, message: String): io.reactivex.Completable =
            io.reactivex.Completable.create { emitter ->
                try {
                    // execute() runs synchronously, which is why sendSupport subscribes on the IO
                    // scheduler; a non-success HTTP status ends in a plain Throwable error.
                    if (solnotoApi.sendFeedback(mail, deviceInfo, message, tokenDataSource.tokens.accessToken).execute().isSuccessful()) {
                        eventLogger.log("send_support")
                        emitter.onComplete()
                    } else {
                        emitter.onError(Throwable())
                    }
                } catch (t: Exception) {
                    // Errors are dropped once the subscriber has disposed.
                    if (!emitter.isDisposed()) emitter.onError(t)
                }
            }

}
