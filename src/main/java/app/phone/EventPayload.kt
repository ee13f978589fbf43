package app.phone

import app.api.model.AccountInfo

/**
 * Answer of POST auth/phone/register: the new account's tokens and person, or the reason the
 * server gave for refusing it.
 */
sealed class EventPayload {

    data class Registered(val accountInfo: AccountInfo) : EventPayload()

    data class State(val error: RegisterState) : EventPayload()
}
