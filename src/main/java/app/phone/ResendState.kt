package app.phone

import com.app.authorization.phone.model.Phone

/**
 * Outcome of asking the server to send an SMS code (GET auth/sms/code/send): the code went out and
 * may be asked for again after [CountdownState.seconds], or the server refused with one of the
 * 422 error codes that PersonPhoneRegistrationDataSource reads.
 */
sealed class ResendState {

    /** The code was sent; a new one may be requested after this many seconds. */
    data class CountdownState(val phone: Phone, val seconds: Int) : ResendState()

    /** Error code 27. */
    object ResendIdleState : ResendState()

    /** Error code 28. */
    object ResendSentState : ResendState()

    /** Error code 31. */
    object ResendErrorState : ResendState()

    /** Any other 422 error code. */
    object ResendDoneState : ResendState()
}
