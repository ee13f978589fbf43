package app.phone

/**
 * Outcome of checking the SMS code the user typed (GET auth/sms/code/check).
 */
sealed class SendCodeState {

    /** The code is right: the flow goes on to its next screen. */
    object NavigateState : SendCodeState()

    /** Error code 29: the server refused the code. */
    object CodeSentState : SendCodeState()

    /** Any other 422 error code. */
    object SendCodeErrorState : SendCodeState()
}
