/*
 * Supplies a PersonInfoPresenter to Dagger by asking AuthorizationModule for one. get() first
 * resolves a SessionController and a TokenProvider through the two injected providers, then hands
 * both to the static providePresenter, which calls the module and rejects a null result.
 */
package app.authorization.di;

import app.personinfo.PersonInfoPresenter;
import playback.session.SessionController;
import playback.session.TokenProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PersonInfoPresenterFactory implements Provider<PersonInfoPresenter> {
  private final AuthorizationModule instance;
  private final Provider<SessionController> storageProvider;
  private final Provider<TokenProvider> repositoryProvider;

  public PersonInfoPresenterFactory(AuthorizationModule instance, Provider<SessionController> storageProvider, Provider<TokenProvider> repositoryProvider) {
    this.instance = instance;
    this.storageProvider = storageProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Only stores the module and the two providers. Neither provider is called until get() runs.
   */
  public static PersonInfoPresenterFactory create(AuthorizationModule instance, Provider<SessionController> storageProvider, Provider<TokenProvider> repositoryProvider) {
    return new PersonInfoPresenterFactory(instance, storageProvider, repositoryProvider);
  }

  /**
   * The module builds a new PersonInfoPresenterImpl on every call; nothing is cached here.
   */
  public static PersonInfoPresenter providePresenter(AuthorizationModule instance, SessionController storage, TokenProvider repository) {
    return Preconditions.checkNotNullFromProvides(instance.providePresenter(storage, repository));
  }

  @Override
  public PersonInfoPresenter get() {
    // Both providers are queried again on each call. Whether the presenter receives shared or
    // fresh dependencies therefore depends on how those providers are scoped.
    return providePresenter(instance, storageProvider.get(), repositoryProvider.get());
  }
}
