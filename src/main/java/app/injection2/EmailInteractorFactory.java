package app.injection2;

import app.auth.EmailValidatorDatasource;

import app.registration.validation.EmailValidator;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a new EmailInteractor on each get() from the validator and a freshly fetched datasource.
 */
public final class EmailInteractorFactory implements Provider {
    private final ExtensionModule module;
    private final Provider<EmailValidator> processorProvider;
    private final Provider<EmailValidatorDatasource> sourceProvider;

    public EmailInteractorFactory(ExtensionModule extensionModule, Provider<EmailValidator> processorProvider, Provider<EmailValidatorDatasource> sourceProvider) {
        this.module = extensionModule;
        this.processorProvider = processorProvider;
        this.sourceProvider = sourceProvider;
    }

    @Override // providers.Provider
    public app.email.EmailValidator get() {
        return provideInteractor(this.module, this.processorProvider.get(), this.sourceProvider.get());
    }

    /**
     * Static form used by get(); the module result goes through Preconditions.checkNotNull.
     */
    public static app.email.EmailValidator provideInteractor(ExtensionModule extensionModule, EmailValidator processor, EmailValidatorDatasource source) {
        return Preconditions.checkNotNull(extensionModule.createInteractor(processor, source));
    }
}
