/*
 * RxJava mapping function that casts each incoming value to EventPayload and returns whatever
 * PhoneSignUpUseCase.mapResult produces for the stored use case.
 */
package app.registration2;

import io.reactivex.functions.Function;

import ja.EventPayload;

public final class RemoteMapper implements Function {
    public final PhoneSignUpUseCase useCase;

    public RemoteMapper(PhoneSignUpUseCase useCase) {
        this.useCase = useCase;
    }

    @Override
    public final Object apply(Object payload) {
        return PhoneSignUpUseCase.mapResult(this.useCase, (EventPayload) payload);
    }
}
