/*
 * Injection entry point for a NameAndPasswordFragment.
 */
package app.injection2;

import app.registration.credentials.NameAndPasswordFragment;

public interface ViewInjector {
    void inject(NameAndPasswordFragment nameAndPasswordFragment);
}
