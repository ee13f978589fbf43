/*
 * Wires up the person-info presenter. The SyncRepository itself serves as the TokenProvider, the
 * SessionController is the app's data source reached from a Context, and both are passed to a new
 * PersonInfoPresenterImpl.
 */
package app.authorization.di;

import android.content.Context;

import app.common.ContextExtensionsKt;
import app.data.SyncRepository;
import app.personinfo.PersonInfoPresenter;
import app.personinfo.PersonInfoPresenterImpl;
import playback.session.SessionController;
import playback.session.TokenProvider;

public class AuthorizationModule {
    TokenProvider provideUserRepository(SyncRepository syncService) {
        return syncService;
    }

    SessionController provideStorage(Context context) {
        return ContextExtensionsKt.appFromContext(context).getDataSource();
    }

    PersonInfoPresenter providePresenter(SessionController storage, TokenProvider repository) {
        return new PersonInfoPresenterImpl(storage, repository);
    }
}
