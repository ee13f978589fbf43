/*
 * Injection entry point for a RegistrationByEmailFragment.
 */
package app.injection2;

import app.registration.credentials.RegistrationByEmailFragment;

public interface ComponentInjector {
    void inject(RegistrationByEmailFragment registrationByEmailFragment);
}
