/*
 * Provider that builds an InputValidator on each get: it pulls the shared registration
 * EmailValidator and an AuthRepository from their providers and passes them, with the
 * RepositoryModule, to provideInputValidator, which calls createInputValidator and rejects null.
 */
package app.injection2;

import app.registration.validation.EmailValidator;
import app.validation.InputValidator;

import app.auth.AuthRepository;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InputValidatorFactory implements Provider {
    /**
     * Holds the EmailValidator provider; get() passes its value first, as emailValidator.
     */
    private final Provider<app.registration.validation.EmailValidator> emailValidatorProvider;
    /**
     * Holds the AuthRepository provider; get() passes its value second, as authRepository.
     */
    private final Provider<AuthRepository> authRepositoryProvider;
    /**
     * The module holds the construction logic; this class only gathers its arguments.
     */
    private final RepositoryModule module;
    public InputValidatorFactory(RepositoryModule repositoryModule, Provider<app.registration.validation.EmailValidator> emailValidatorProvider, Provider<AuthRepository> authRepositoryProvider) {
        this.module = repositoryModule;
        this.emailValidatorProvider = emailValidatorProvider;
        this.authRepositoryProvider = authRepositoryProvider;
    }

    /**
     * The unqualified EmailValidator here is the imported app.registration.validation type, the
     * same one the field's provider yields.
     */
    public static InputValidator provideInputValidator(RepositoryModule repositoryModule, EmailValidator emailValidator, AuthRepository authRepository) {
        // Null from the module surfaces as NullPointerException.
        return Preconditions.checkNotNull(repositoryModule.createInputValidator(emailValidator, authRepository));
    }

    @Override // providers.Provider
    public InputValidator get() {
        return provideInputValidator(this.module, this.emailValidatorProvider.get(), this.authRepositoryProvider.get());
    }
}
