/*
 * Wraps one blocking Retrofit call in an RxJava Single. On subscription it reads the app's token
 * string and runs getPersonInfo synchronously. It then emits either the body or a CodedException
 * chosen from the HTTP status.
 */
package app.personinfo;

import app.common.ContextExtensionsKt;
import app.content.PersonInfoResponse;
import app.error.CodedException;
import app.network.MusicApi;
import com.app.App;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import retrofit2.Response;

public class PersonInfoFetcher {
    private MusicApi api;

    public PersonInfoFetcher(MusicApi api) {
        this.api = api;
    }

    public Single<PersonInfoResponse> fetchPersonInfo() {
        return Single.create(new SingleOnSubscribe<PersonInfoResponse>() {
            @Override
            public void subscribe(SingleEmitter<PersonInfoResponse> e) throws Exception {
                String authToken = ContextExtensionsKt.getApp(App.getAppContext()).getTokenString();
                // execute() blocks the subscribing thread. If it throws an IOException,
                // Single.create catches it and delivers it to the subscriber as an error.
                Response<PersonInfoResponse> response = api.getPersonInfo(authToken).execute();
                // When isSuccessful() is true but body() is null this branch runs too; for example a 200 with no
                // body ends as CodedException(-1).
                if (!response.isSuccessful() || response.body() == null) {
                    // A 404 is thrown here rather than passed to onError. Single.create still
                    // routes it to the subscriber, so the subscriber receives CodedException(2).
                    if (response.code() == 404) {
                        throw new CodedException(2);
                    }
                    // A 401 maps to 3, and any status of 500 or above maps to 1. All other
                    // failures, such as a 403, fall to -1.
                    if (response.code() == 401) {
                        e.onError(new CodedException(3));
                    } else if (response.code() >= 500) {
                        e.onError(new CodedException(1));
                    } else {
                        e.onError(new CodedException(-1));
                    }
                } else {
                    e.onSuccess(response.body());
                }
            }
        });
    }
}
