package provider;

import app.auth.AuthUseCase;
import app.data.PhoneBindInteractor;
import javax.inject.Provider;
import app.personinfo.PersonInfoStore;
import dagger.internal.Preconditions;

public final class ProvideAdapterFactory implements Provider {

    /**
     * Delegates to AdapterModule.createAdapter; the interactor it returns is null-checked before
     * use.
     */
    public static PhoneBindInteractor provide(AdapterModule adapterModule, PersonInfoStore personInfoStore, AuthUseCase authUseCase) {
        return Preconditions.checkNotNull(adapterModule.createAdapter(personInfoStore, authUseCase));
    }
}
