package app.email;

import app.player.state.PlayerState;

import io.reactivex.functions.Function;

public final class TrackResultMapper implements Function {
    public final EmailValidator validator;
    public final String email;

    public TrackResultMapper(EmailValidator validator, String email) {
        this.validator = validator;
        this.email = email;
    }

    @Override
    public final Object apply(Object obj) {
        // The argument must be a PlayerState. The captured validator and email are passed along
        // with it.
        return EmailValidator.chainEmailValidation(this.validator, this.email, (PlayerState) obj);
    }
}
