package app.registration.data

import app.phone.EventPayload
import com.app.authorization.phone.model.Phone
import io.reactivex.Single

/**
 * Creates an account for a phone number whose SMS code the user has typed.
 */
interface RegistrationRepository {
    fun registerWithCode(phone: Phone, code: String, name: String, password: String): Single<EventPayload>
}
