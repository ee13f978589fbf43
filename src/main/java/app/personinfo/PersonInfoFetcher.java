package app.personinfo;

import app.common.ContextExtensionsKt;
import app.content.PersonInfoResponse;
import app.error2.CodedException;
import app.network.MusicApi;
import com.app.App;
import wk.u_2;
import wk.v_2;
import wk.x_2;
import xn.t_2;

public class PersonInfoFetcher {
    private MusicApi api;

    public PersonInfoFetcher(MusicApi api) {
        this.api = api;
    }

    /**
     * Blocks on execute() inside the subscribe callback, so the request runs on whichever thread
     * subscribes; the token is read anew for each subscription.
     */
    public u_2<PersonInfoResponse> fetchPersonInfo() {
        return u_2.g(new x_2<PersonInfoResponse>() {
            @Override
            public void a(v_2<PersonInfoResponse> e) throws Exception {
                String authToken = ContextExtensionsKt.getApp(App.getAppContext()).getTokenString();
                t_2<PersonInfoResponse> response = api.getPersonInfo(authToken).execute();
                // When f() is true but a() is null this branch runs too; for example a 200 with no
                // body ends as CodedException(-1).
                if (!response.f() || response.a() == null) {
                    // A 404 leaves by throwing from this callback; the other failures go through
                    // e.a.
                    if (response.b() == 404) {
                        throw new CodedException(2);
                    }
                    if (response.b() == 401) {
                        e.a(new CodedException(3));
                    } else if (response.b() >= 500) {
                        e.a(new CodedException(1));
                    } else {
                        e.a(new CodedException(-1));
                    }
                } else {
                    e.onSuccess(response.a());
                }
            }
        });
    }
}
