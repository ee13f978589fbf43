package app.registration2

import app.phone.ResendState
import app.phone.SendCodeState
import app.registration.data.PersonPhoneRegistrationDataSource
import com.app.authorization.phone.model.Phone
import wk.u_2

/**
 * Both calls go straight to the data source, with no mapping or caching added here.
 */
class PhoneRegistrationRepository(private val phoneRegistrationDataSource: PersonPhoneRegistrationDataSource) {
    fun verifyCode(phone: Phone, code: String): u_2<SendCodeState> {
        return phoneRegistrationDataSource.verifyPhoneCode(phone, code)
    }

    fun requestCode(phone: Phone): u_2<ResendState> {
        return phoneRegistrationDataSource.sendPhoneVerificationCode(phone)
    }
}
