/*
 * Holds the phone, SMS code and new password that PasswordChangeBody.create reads.
 */
package auth.passwordchange

import app.auth3.PhoneVerification
import app.auth3.SmsCode
import com.app.authorization.phone.model.Phone

data class PasswordForPhoneChangeRequest(
    val phone: Phone,
    val smsCode: SmsCode,
    val newPassword: PhoneVerification
) : ChangeRequestBase()
