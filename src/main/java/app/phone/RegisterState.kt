package app.phone

/**
 * Why a sign-up by phone did not go through: a local check of name or password
 * (PhoneSignUpUseCase) or the server's 422 error code (HttpPersonPhoneRegisterGateway).
 * PhoneRegisterPresenter shows each on the screen.
 */
sealed class RegisterState {
    object RegisteredState : RegisterState()
    object CodeExpiredState : RegisterState()
    object NameTakenState : RegisterState()
    object NetworkErrorState : RegisterState()
    object UnknownErrorState : RegisterState()
    object InvalidCodeState : RegisterState()
    object EmptyFieldState : RegisterState()
    object WeakPasswordState : RegisterState()
    object ServerErrorState : RegisterState()
    object IdleRegisterState : RegisterState()
}
