/*
 * Builds the phone-binding objects. An AuthUseCase comes from the phone API and token source, and
 * it feeds a PhoneBindInteractor together with the person info store.
 */
package provider;

import app.auth.AuthUseCase;
import com.app.authorization.data.HttpPhoneBindRepository;
import app.data.PhoneBindInteractor;
import app.network.PhoneApi;
import app.personinfo.PersonInfoStore;
import token.TokenDataSource;

public class AdapterModule {
    PhoneBindInteractor createAdapter(PersonInfoStore personInfoStore, AuthUseCase authUseCase) {
        return new PhoneBindInteractor(personInfoStore, authUseCase);
    }

    AuthUseCase createBinding(PhoneApi phoneApi, TokenDataSource tokenDataSource) {
        return new HttpPhoneBindRepository(phoneApi, tokenDataSource);
    }
}
