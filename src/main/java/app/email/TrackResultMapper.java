/*
 * Function step in a Single chain: given the PlayerState from local validation, it returns the
 * next SingleSource by calling EmailValidator.Companion.chainEmailValidation with the validator
 * and email captured at construction.
 */
package app.email;

import app.player.state.PlayerState;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class TrackResultMapper implements Function<PlayerState, SingleSource<PlayerState>> {
    public final EmailValidator validator;
    public final String email;

    public TrackResultMapper(EmailValidator validator, String email) {
        this.validator = validator;
        this.email = email;
    }

    @Override
    public final SingleSource<PlayerState> apply(PlayerState localValidateResult) {
        return EmailValidator.Companion.chainEmailValidation(this.validator, this.email, localValidateResult);
    }
}
