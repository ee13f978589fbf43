/*
 * Maybe source body that, on each subscription, passes the stored use case, the password captured
 * at construction and that subscriber's emitter to PhoneSignUpUseCase.checkPassword.
 */
package app.registration2;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

public final class RemoteDeleteAction implements MaybeOnSubscribe {
    public final PhoneSignUpUseCase useCase;

    public final String password;

    public RemoteDeleteAction(PhoneSignUpUseCase useCase, String password) {
        this.useCase = useCase;
        this.password = password;
    }

    @Override
    public final void subscribe(MaybeEmitter emitter) {
        PhoneSignUpUseCase.checkPassword(this.useCase, this.password, emitter);
    }
}
