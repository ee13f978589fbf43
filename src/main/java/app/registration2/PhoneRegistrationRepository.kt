/*
 * Wraps PersonPhoneRegistrationDataSource for phone verification. requestCode asks for a code to
 * be sent, and verifyCode checks one. Each returns the data source's Single unchanged, so
 * subscribing and threading are left to the caller.
 */
package app.registration2

import app.phone.ResendState
import app.phone.SendCodeState
import app.registration.data.PersonPhoneRegistrationDataSource
import com.app.authorization.phone.model.Phone
import io.reactivex.Single

class PhoneRegistrationRepository(private val phoneRegistrationDataSource: PersonPhoneRegistrationDataSource) {
    fun verifyCode(phone: Phone, code: String): Single<SendCodeState> {
        return phoneRegistrationDataSource.checkPhoneVerificationCode(phone, code)
    }

    fun requestCode(phone: Phone): Single<ResendState> {
        return phoneRegistrationDataSource.sendPhoneVerificationCode(phone)
    }
}
