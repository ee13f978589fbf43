package app.email;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class TrackResultConsumer implements SingleOnSubscribe {
    public final EmailValidator validator;
    public final String email;

    public TrackResultConsumer(EmailValidator validator, String email) {
        this.validator = validator;
        this.email = email;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        // Forwards the emitter with the captured validator and email to subscribeLocalValidation.
        EmailValidator.subscribeLocalValidation(this.validator, this.email, emitter);
    }
}
