package app.auth

import app.player.state.PlayerState
import io.reactivex.Single

/**
 * Asks the server whether an e-mail may open a new account (GET auth/email/validate).
 */
interface EmailValidatorDatasource {
    fun validate(email: String): Single<PlayerState>
}
