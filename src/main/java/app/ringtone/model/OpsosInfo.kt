package app.ringtone.model

/**
 * The mobile operator as the operator-info request reports it (its "opsos" header).
 */
sealed class OpsosInfo {

    /** The answer named no operator. */
    object NotFound : OpsosInfo()

    data class Found(val value: String) : OpsosInfo()
}
