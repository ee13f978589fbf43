/*
 * Calls the auth endpoints of MusicApi and turns each HTTP outcome into an Rx result. Every method
 * wraps a blocking Retrofit execute() in an Rx create, so the request runs on the subscribing
 * thread and is sent again on each subscription. Non-success statuses become exceptions carrying
 * numeric codes. verifyPhone and registerPhone share handleResponse, while logout, confirmPhone,
 * syncDevices and register map statuses inline. Stored access tokens and the clock's device id are
 * read inside subscribe, so each request uses the values current at subscription.
 */
package app.auth;

import com.app.authorization.phone.model.Phone;
import com.google.gson.Gson;

import app.api.model.AccountInfo;
import app.api.model.ActivationRequest;
import app.api.model.DeviceSession;
import app.api.model.LoginRequest;
import app.api.model.SessionsPayload;
import app.api.model.SessionsResponse;
import app.auth3.PersonPhoneAuthRequest;
import app.auth3.PhoneStringsKt;
import app.auth3.PhoneVerification;
import app.auth4.AuthToken;
import app.error.CodeException;
import app.error.CodedException;
import app.net.ApiException;
import app.network.MusicApi;
import app.registration.model.RegistrationRequest;
import app.registration.model.ValidationError;
import com.app.model.ErrorResponse;
import app.clock.Clock;
import token.TokenDataSource;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import retrofit2.Response;

import okhttp3.ResponseBody;

import java.util.List;

public class ApiAuthRepository implements AuthRepository {

    private final MusicApi authApi;
    /**
     * Supplies the access token sent with authenticate, authenticateByPhone and register, and is
     * read afresh in each subscribe.
     */
    private final TokenDataSource tokenStore;
    /**
     * Only getDeviceId() is used, to fill the device id of both login requests.
     */
    private final Clock clock;

    public ApiAuthRepository(final TokenDataSource tokenStore, final MusicApi authApi, final Clock clock) {
        this.tokenStore = tokenStore;
        this.authApi = authApi;
        this.clock = clock;
    }

    /**
     * Returns the body only when isSuccessful() holds and body() is non-null; every other case throws. 401 and
     * 412 need a non-null errorBody(). Without it they fall through to -1, not to the 500 branch.
     */
    private AccountInfo handleResponse(final Response<AccountInfo> response) throws CodedException {
        // A 2xx response with a null body fails this test and falls through every status check to
        // CodedException(-1). For example, a 204 with no content ends there.
        if (response.isSuccessful() && response.body() != null) {
            return response.body();
        }
        // For 401, errorBody() is read as SessionsResponse JSON and its sessions and token go into the
        // exception.
        if (response.code() == 401 && response.errorBody() != null) {
            // A fresh Gson parses the error body. A parse failure is thrown from here and reaches
            // the caller's catch just like a CodedException.
            final SessionsResponse sessionsResponse = new Gson().fromJson(
                    response.errorBody().charStream(),
                    SessionsResponse.class
            );
            throw new CodedException.ItemsException(
                    sessionsResponse.getSessions(),
                    sessionsResponse.getToken()
            );
        } else if (response.code() == 403) {
            // The remaining statuses map to fixed codes: 403 gives 9, 404 gives 3, 422 gives 4 and
            // 449 gives 11. The 412 branch carries a token and an activation e-mail instead of a
            // number.
            throw new CodedException(9);
        } else if (response.code() == 404) {
            throw new CodedException(3);
        } else if (response.code() == 422) {
            throw new CodedException(4);
        } else if (response.code() == 412 && response.errorBody() != null) {
            final ActivationRequest activationRequest = new Gson().fromJson(
                    response.errorBody().charStream(),
                    ActivationRequest.class
            );
            throw new CodedException.TitledException(
                    activationRequest.getToken(),
                    activationRequest.getActivationEmail()
            );
        } else if (response.code() == 449) {
            throw new CodedException(11);
        } else if (response.code() >= 500) {
            throw new CodedException(1);
        } else {
            throw new CodedException(-1);
        }
    }

    @Override
    public Completable logout(final AuthToken token) {
        // Completes when isSuccessful() holds; otherwise fails with ApiException carrying code(). Errors are
        // emitted only while emitter.isDisposed() is false.
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(final CompletableEmitter emitter) throws Exception {
                try {
                    // Both tokens of the passed AuthToken are sent; the stored tokens are not read
                    // here.
                    final Response<ResponseBody> response = authApi
                            .logout(token.getRefreshToken(), token.getAccessToken())
                            .execute();
                    if (response.isSuccessful()) {
                        emitter.onComplete();
                    } else if (!emitter.isDisposed()) {
                        emitter.onError(new ApiException(response.code()));
                    }
                } catch (final Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        });
    }

    @Override
    public Completable confirmPhone(final String code) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(final CompletableEmitter emitter) throws Exception {
                try {
                    // Only the code is sent; no access token goes with this call.
                    final Response<ResponseBody> response = authApi
                            .verifyRegistration(code)
                            .execute();
                    if (response.isSuccessful()) {
                        emitter.onComplete();
                    } else if (response.code() == 409) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new CodedException(10));
                        }
                    } else if (!emitter.isDisposed()) {
                        emitter.onError(new ApiException(response.code()));
                    }
                } catch (final Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        });
    }

    @Override
    public Single<List<DeviceSession>> syncDevices(
            final List<DeviceSession> devices,
            final String token
    ) {
        return Single.create(new SingleOnSubscribe<List<DeviceSession>>() {
            @Override
            public void subscribe(final SingleEmitter<List<DeviceSession>> emitter) throws Exception {
                try {
                    // Sends the device list wrapped in SessionsPayload to clearSessions with the
                    // given token, and emits the server's list.
                    final Response<List<DeviceSession>> response = authApi
                            .clearSessions(new SessionsPayload(devices), token)
                            .execute();
                    if (response.isSuccessful() && response.body() != null) {
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(response.body());
                        }
                    } else {
                        // These throws are caught by the catch below and delivered through
                        // onError. They use CodeException, not CodedException, and here 401 maps
                        // to 4 rather than to the sessions exception of handleResponse: 400 gives
                        // 2, 401 gives 4, 502 gives 1 and 404 gives -1.
                        if (response.code() == 400) {
                            throw new CodeException(2);
                        } else if (response.code() == 401) {
                            throw new CodeException(4);
                        } else if (response.code() >= 500) {
                            throw new CodeException(1);
                        } else {
                            throw new CodeException(-1);
                        }
                    }
                } catch (final Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        });
    }

    @Override
    public Single<AccountInfo> verifyPhone(final String login, final String password) {
        return Single.create(new SingleOnSubscribe<AccountInfo>() {
            @Override
            public void subscribe(final SingleEmitter<AccountInfo> emitter) {
                try {
                    // The login body carries the login, the password and the device id, and the
                    // current stored access token is sent alongside it.
                    final Response<AccountInfo> response = authApi.authenticate(
                            new LoginRequest(login, password, clock.getDeviceId()),
                            tokenStore.getTokens().getAccessToken()
                    ).execute();
                    // handleResponse either returns the body or throws. A throw skips onSuccess,
                    // and the catch routes it to onError.
                    emitter.onSuccess(handleResponse(response));
                } catch (final Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        });
    }

    @Override
    public Single<AccountInfo> registerPhone(final Phone phone, final PhoneVerification verification) {
        return Single.create(new SingleOnSubscribe<AccountInfo>() {
            @Override
            public void subscribe(final SingleEmitter<AccountInfo> emitter) {
                try {
                    // fullPhoneNumber flattens the Phone to a single number string, which is sent
                    // with the verification password and the device id. Status handling matches
                    // verifyPhone because both use handleResponse.
                    final Response<AccountInfo> response = authApi.authenticateByPhone(
                            new PersonPhoneAuthRequest(PhoneStringsKt.fullPhoneNumber(phone), verification.getPassword(), clock.getDeviceId()),
                            tokenStore.getTokens().getAccessToken()
                    ).execute();
                    emitter.onSuccess(handleResponse(response));
                } catch (final Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        });
    }

    @Override
    public Observable<ValidationError> register(final RegistrationRequest request) {
        // A refused form (422) is an answer, not a failure: its error code is emitted and the
        // stream completes. Other statuses fail with ApiException, as logout does.
        return Observable.create(new ObservableOnSubscribe<ValidationError>() {
            @Override
            public void subscribe(final ObservableEmitter<ValidationError> emitter) {
                try {
                    final Response<ResponseBody> response = authApi.register(
                            request,
                            tokenStore.getTokens().getAccessToken()
                    ).execute();
                    if (response.isSuccessful()) {
                        emitter.onComplete();
                    } else if (response.code() == 422 && response.errorBody() != null) {
                        // string() reads the whole error body as text. A null from
                        // ErrorResponse.newInstance leaves no usable error code, so the stream
                        // fails with ApiException(422) instead.
                        final ErrorResponse error = ErrorResponse.newInstance(response.errorBody().string());
                        if (error != null) {
                            // Exactly one ValidationError comes before completion, so a subscriber
                            // sees either no item, on success, or one item, for a refused form.
                            emitter.onNext(new ValidationError(error.getCode()));
                            emitter.onComplete();
                        } else if (!emitter.isDisposed()) {
                            emitter.onError(new ApiException(response.code()));
                        }
                    } else if (!emitter.isDisposed()) {
                        emitter.onError(new ApiException(response.code()));
                    }
                } catch (final Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        });
    }
}
