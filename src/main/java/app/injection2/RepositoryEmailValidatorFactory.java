/*
 * Supplies an EmailValidator by asking the RepositoryModule on every get(), through a static
 * method that can also be called without a factory instance.
 */
package app.injection2;

import app.registration.validation.EmailValidator;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Every get() yields EmailValidator.INSTANCE through RepositoryModule; there are no other
 * dependencies.
 */
public final class RepositoryEmailValidatorFactory implements Provider {
    private final RepositoryModule module;

    public RepositoryEmailValidatorFactory(RepositoryModule repositoryModule) {
        this.module = repositoryModule;
    }

    @Override // providers.Provider
    public EmailValidator get() {
        return provideEmailValidator(this.module);
    }

    public static EmailValidator provideEmailValidator(RepositoryModule repositoryModule) {
        // Preconditions.checkNotNull throws NullPointerException if the module returns null, so
        // callers never get a null validator.
        return Preconditions.checkNotNull(repositoryModule.provideEmailValidator());
    }
}
