/*
 * Maybe source body that, for every subscriber, passes the use case, the name captured at
 * construction and that subscriber's emitter to PhoneSignUpUseCase.checkName.
 */
package app.registration2;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

public final class RemoteSaveAction implements MaybeOnSubscribe {
    public final PhoneSignUpUseCase useCase;

    public final String name;

    public RemoteSaveAction(PhoneSignUpUseCase useCase, String name) {
        this.useCase = useCase;
        this.name = name;
    }

    @Override
    public final void subscribe(MaybeEmitter emitter) {
        PhoneSignUpUseCase.checkName(this.useCase, this.name, emitter);
    }
}
