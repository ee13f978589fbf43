/*
 * Validates an email address in two stages. First a local validator runs inside Single.create. If
 * its result is PlayerState.Stopped, the online datasource checks the address. Any other local
 * result is emitted unchanged. The companion functions forward into the private steps, which
 * TrackResultConsumer and TrackResultMapper are built around.
 */
package app.email

import app.auth.EmailValidatorDatasource
import app.player.state.PlayerState
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleSource

class EmailValidator(private val localValidator: app.registration.validation.EmailValidator,
                     private val onlineValidator: EmailValidatorDatasource) {
    companion object {
        fun chainEmailValidation(validator: EmailValidator, email: String, localValidateResult: PlayerState) =
                validator.validateEmailResult(validator, email, localValidateResult)

        fun subscribeLocalValidation(validator: EmailValidator, email: String, emitter: SingleEmitter<PlayerState>) =
                validator.emitLocalValidation(validator, email, emitter)
    }

    fun validateEmail(email: String): Single<PlayerState> {
        // The local check runs when the Single is subscribed to, and flatMap waits for its single
        // result before choosing the next source.
        return createLocalValidation(email).flatMap(TrackResultMapper(this, email))
    }

    private fun createLocalValidation(email: String): Single<PlayerState> {
        return Single.create(TrackResultConsumer(this, email))
    }

    private fun emitLocalValidation(validator: EmailValidator, email: String, emitter: SingleEmitter<PlayerState>) {
        // When the subscriber has already disposed, the local result is dropped and no onSuccess
        // is delivered.
        if(emitter.isDisposed.not()) {
            emitter.onSuccess(validator.localValidator.validate(email))
        }
    }

    private fun validateEmailResult(validator: EmailValidator, email: String, localValidateResult: PlayerState): SingleSource<PlayerState> {
        // Only Stopped continues to the online check; for example, any other state returned by the
        // local validator becomes the final result through Single.just.
        return if(localValidateResult is PlayerState.Stopped) {
            validator.onlineValidator.validate(email)
        } else {
            Single.just(localValidateResult)
        }
    }
}
