/*
 * Supplies EmailConfirmationPresenter from an EmailValidator, held as interactorProvider, and a
 * NetworkConnectionRepository, held as pingRepositoryProvider, built through
 * ExtensionModule.createPresenter. The class implements the raw Provider type, so callers typed as
 * Provider see get() as returning Object; the narrower return type is a covariant override.
 */
package app.injection2;

import app.audio.io.NetworkConnectionRepository;
import app.email.EmailValidator;
import app.registration.EmailConfirmationPresenter;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a new EmailConfirmationPresenter on each get() from a freshly fetched interactor and
 * network repository.
 */
public final class EmailConfirmationPresenterFactory implements Provider {
    private final ExtensionModule module;
    private final Provider<EmailValidator> interactorProvider;
    private final Provider<NetworkConnectionRepository> pingRepositoryProvider;

    public EmailConfirmationPresenterFactory(ExtensionModule extensionModule, Provider<EmailValidator> interactorProvider, Provider<NetworkConnectionRepository> pingRepositoryProvider) {
        this.module = extensionModule;
        this.interactorProvider = interactorProvider;
        this.pingRepositoryProvider = pingRepositoryProvider;
    }

    @Override // providers.Provider
    public EmailConfirmationPresenter get() {
        // The validator is fetched before the repository, matching the parameter order of
        // providePresenter.
        return providePresenter(this.module, this.interactorProvider.get(), this.pingRepositoryProvider.get());
    }

    /**
     * Static form used by get(); the module result goes through Preconditions.checkNotNull.
     */
    public static EmailConfirmationPresenter providePresenter(ExtensionModule extensionModule, EmailValidator interactor, NetworkConnectionRepository pingRepository) {
        // Preconditions.checkNotNull throws NullPointerException when createPresenter returns
        // null.
        return Preconditions.checkNotNull(extensionModule.createPresenter(interactor, pingRepository));
    }
}
