package support

import io.reactivex.Completable

/**
 * Sends the support form to the server (SupportRepositoryImpl) and remembers the user's email.
 */
interface SupportRepository {
    /** Sends text from mail with the device description; completes on the main thread. */
    fun sendSupport(mail: String, message: String, sendFrom: String): Completable

    val userEmail: String

    /** The device, app and subscription description that goes with a support message. */
    fun buildDeviceInfo(sendFrom: String): String
}
