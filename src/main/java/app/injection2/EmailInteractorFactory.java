/*
 * Provider for the app.email EmailValidator interactor: get fetches the registration validation
 * EmailValidator and an EmailValidatorDatasource from their providers and hands both, through
 * provideInteractor, to ExtensionModule.createInteractor.
 */
package app.injection2;

import app.auth.EmailValidatorDatasource;

import app.registration.validation.EmailValidator;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EmailInteractorFactory implements Provider {
    private final ExtensionModule module;
    /**
     * Two EmailValidator types meet here: this provider yields the validation one, while get
     * returns the app.email one.
     */
    private final Provider<EmailValidator> emailValidatorProvider;
    private final Provider<EmailValidatorDatasource> sourceProvider;

    public EmailInteractorFactory(ExtensionModule extensionModule, Provider<EmailValidator> emailValidatorProvider, Provider<EmailValidatorDatasource> sourceProvider) {
        this.module = extensionModule;
        this.emailValidatorProvider = emailValidatorProvider;
        this.sourceProvider = sourceProvider;
    }

    @Override // providers.Provider
    public app.email.EmailValidator get() {
        return provideInteractor(this.module, this.emailValidatorProvider.get(), this.sourceProvider.get());
    }

    public static app.email.EmailValidator provideInteractor(ExtensionModule extensionModule, EmailValidator emailValidator, EmailValidatorDatasource source) {
        // A null from createInteractor raises NullPointerException instead of being returned.
        return Preconditions.checkNotNull(extensionModule.createInteractor(emailValidator, source));
    }
}
