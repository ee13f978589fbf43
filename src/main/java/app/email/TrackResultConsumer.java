/*
 * Body of a Single that runs local email validation: on each subscription it passes the captured
 * validator and email, along with the emitter, to
 * EmailValidator.Companion.subscribeLocalValidation, which receives the emitter for signalling the
 * PlayerState result.
 */
package app.email;

import app.player.state.PlayerState;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class TrackResultConsumer implements SingleOnSubscribe<PlayerState> {
    public final EmailValidator validator;
    public final String email;

    public TrackResultConsumer(EmailValidator validator, String email) {
        this.validator = validator;
        this.email = email;
    }

    @Override
    public final void subscribe(SingleEmitter<PlayerState> emitter) {
        EmailValidator.Companion.subscribeLocalValidation(this.validator, this.email, emitter);
    }
}
