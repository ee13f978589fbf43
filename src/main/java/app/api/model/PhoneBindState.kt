package app.api.model

/**
 * Sealed: every state is declared here, and Idle is the only one.
 */
sealed class PhoneBindState {

    /**
     * Состояние ожидания готовности.
     */
    object Idle : PhoneBindState()
}
