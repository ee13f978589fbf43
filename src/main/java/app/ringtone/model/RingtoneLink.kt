package app.ringtone.model

/**
 * A ring-back tone page of one operator.
 */
sealed class RingtoneLink {

    data class MegafoneLink(val url: String) : RingtoneLink()
}
