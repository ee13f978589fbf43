/*
 * Injection entry point that fills in the dependencies of a PhoneSignUpActivity.
 */
package app.registration.phone;

import com.app.registration.phone.presentation.PhoneSignUpActivity;

public interface PhoneSignUpInjector {

    void inject(PhoneSignUpActivity phoneSignUpActivity);

}
