/*
 * Supplies PhoneBindInteractor instances from AdapterModule: each get() resolves a PersonInfoStore
 * and an AuthUseCase and passes them to createAdapter through the static provide, which throws on
 * a null result. No instance is cached.
 */
package provider;

import app.auth.AuthUseCase;
import app.data.PhoneBindInteractor;
import javax.inject.Provider;
import app.personinfo.PersonInfoStore;
import dagger.internal.Preconditions;

/**
 * Keeps the module and two providers; both are only queried in get().
 */
public final class PhoneBindInteractorFactory implements Provider<PhoneBindInteractor> {
  private final AdapterModule adapterModule;
  private final Provider<PersonInfoStore> personInfoStoreProvider;
  private final Provider<AuthUseCase> authUseCaseProvider;

  public PhoneBindInteractorFactory(AdapterModule adapterModule, Provider<PersonInfoStore> personInfoStoreProvider, Provider<AuthUseCase> authUseCaseProvider) {
    this.adapterModule = adapterModule;
    this.personInfoStoreProvider = personInfoStoreProvider;
    this.authUseCaseProvider = authUseCaseProvider;
  }

  public static PhoneBindInteractorFactory create(AdapterModule adapterModule, Provider<PersonInfoStore> personInfoStoreProvider, Provider<AuthUseCase> authUseCaseProvider) {
    return new PhoneBindInteractorFactory(adapterModule, personInfoStoreProvider, authUseCaseProvider);
  }


    /**
     * Delegates to AdapterModule.createAdapter; the interactor it returns is null-checked before
     * use.
     */
    public static PhoneBindInteractor provide(AdapterModule adapterModule, PersonInfoStore personInfoStore, AuthUseCase authUseCase) {
        // checkNotNull throws a NullPointerException if createAdapter returns null.
        return Preconditions.checkNotNull(adapterModule.createAdapter(personInfoStore, authUseCase));
    }

  @Override
  public PhoneBindInteractor get() {
    // PersonInfoStore is resolved before AuthUseCase, fresh on every call.
    return provide(adapterModule, personInfoStoreProvider.get(), authUseCaseProvider.get());
  }
}
