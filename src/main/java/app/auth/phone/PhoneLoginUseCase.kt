/*
 * Logs a phone in with a password: with a connection it returns the registerPhone Completable from
 * the request factory, and without one a Completable that fails with a CodedException and makes no
 * request.
 */
package app.auth.phone

import com.app.authorization.phone.model.Phone
import app.error.CodedException
import app.audio.io.NetworkConnectionRepository
import app.auth3.PhoneVerification

class PhoneLoginUseCase(
    private val repository: PhoneRequestFactory,
    private val networkConnectionRepository: NetworkConnectionRepository
) {
    fun authorize(phone: Phone, password: String): io.reactivex.Completable {
        if (networkConnectionRepository.isConnected()) {
            return repository.registerPhone(phone, PhoneVerification(password))
        } else {
            // fails right away when there is no network connection
            return io.reactivex.Completable.error(CodedException(7))
        }
    }
}
