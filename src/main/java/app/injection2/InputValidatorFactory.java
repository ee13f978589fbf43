package app.injection2;

import app.registration.validation.EmailValidator;
import app.validation.InputValidator;

import app.auth.AuthRepository;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InputValidatorFactory implements Provider {
    /**
     * Holds the EmailValidator provider; get() passes its value first, as mapper.
     */
    private final Provider<app.registration.validation.EmailValidator> emailValidatorProvider;
    /**
     * Holds the AuthRepository provider; get() passes its value second, as scheduler.
     */
    private final Provider<AuthRepository> authRepositoryProvider;
    private final RepositoryModule module;
    public InputValidatorFactory(RepositoryModule processorModule, Provider<app.registration.validation.EmailValidator> emailValidatorProvider, Provider<AuthRepository> authRepositoryProvider) {
        this.module = processorModule;
        this.emailValidatorProvider = emailValidatorProvider;
        this.authRepositoryProvider = authRepositoryProvider;
    }

    /**
     * Static form used by get(); the module result goes through Preconditions.checkNotNull.
     */
    public static InputValidator provideProcessor(RepositoryModule processorModule, EmailValidator mapper, AuthRepository scheduler) {
        return Preconditions.checkNotNull(processorModule.createProcessor(mapper, scheduler));
    }

    @Override // providers.Provider
    public InputValidator get() {
        return provideProcessor(this.module, this.emailValidatorProvider.get(), this.authRepositoryProvider.get());
    }
}
