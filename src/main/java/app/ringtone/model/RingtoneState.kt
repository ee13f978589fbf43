package app.ringtone.model

/**
 * The outcome of a ring-back tone lookup (RingtoneLinksSource).
 */
sealed class RingtoneState {

    /** The operator sells the track as a ring-back tone at this link. */
    data class MegafoneState(val link: RingtoneLink) : RingtoneState()

    /** The operator is unknown, or it has no ring-back tone link for this track. */
    object LoadingState : RingtoneState()

    /** The device is not on a mobile network, so the operator can't be asked. */
    object NotAllowedByNetworkType : RingtoneState()
}
