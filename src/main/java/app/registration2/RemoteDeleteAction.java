package app.registration2;

import wk.j_2;
import wk.l_2;

public final class RemoteDeleteAction implements l_2 {
    public final PhoneSignUpUseCase useCase;

    public final String password;

    public RemoteDeleteAction(PhoneSignUpUseCase useCase, String password) {
        this.useCase = useCase;
        this.password = password;
    }

    @Override
    public final void a(j_2 emitter) {
        // The password is captured at construction and passed, with the emitter, to the use case's
        // check.
        PhoneSignUpUseCase.checkPassword(this.useCase, this.password, emitter);
    }
}
