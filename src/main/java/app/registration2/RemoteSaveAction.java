package app.registration2;

import wk.j_2;
import wk.l_2;

public final class RemoteSaveAction implements l_2 {
    public final PhoneSignUpUseCase useCase;

    public final String name;

    public RemoteSaveAction(PhoneSignUpUseCase useCase, String name) {
        this.useCase = useCase;
        this.name = name;
    }

    @Override
    public final void a(j_2 emitter) {
        // The name is captured when the action is created, not when it runs.
        PhoneSignUpUseCase.checkName(this.useCase, this.name, emitter);
    }
}
