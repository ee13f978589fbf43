/*
 * Declares one call, registerPhone, that returns a Completable for a phone and its verification.
 */
package app.auth.phone;

import app.auth3.PhoneVerification;
import com.app.authorization.phone.model.Phone;

public interface PhoneRequestFactory {

    // region: Methods
    io.reactivex.Completable registerPhone(Phone phone, PhoneVerification phoneVerification);
    // endregion: Methods
}
