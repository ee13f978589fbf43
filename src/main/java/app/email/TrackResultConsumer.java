package app.email;

import wk.v_2;
import wk.x_2;

public final class TrackResultConsumer implements x_2 {
    public final EmailValidator validator;
    public final String email;

    public TrackResultConsumer(EmailValidator validator, String email) {
        this.validator = validator;
        this.email = email;
    }

    @Override
    public final void a(v_2 emitter) {
        // Forwards the emitter with the captured validator and email to subscribeLocalValidation.
        EmailValidator.subscribeLocalValidation(this.validator, this.email, emitter);
    }
}
