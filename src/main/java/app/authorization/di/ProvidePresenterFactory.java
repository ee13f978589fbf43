package app.authorization.di;

import app.personinfo.PersonInfoPresenter;
import playback.session.SessionController;
import playback.session.TokenProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvidePresenterFactory implements Provider {
  /**
   * The module builds a new PersonInfoPresenterImpl on every call; nothing is cached here.
   */
  public static PersonInfoPresenter providePresenter(AuthorizationModule instance, SessionController storage, TokenProvider repository) {
    return Preconditions.checkNotNullFromProvides(instance.providePresenter(storage, repository));
  }
}
