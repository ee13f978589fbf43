package app.dto

import com.google.gson.annotations.SerializedName

class TrackSummaryResponse : RulesResponse {
    /**
     * Kept private and exposed read-only through constraintRulesResponseDTO.
     */
    @SerializedName("constraintRules")
    private var constraintRules: ConstraintRulesResponse? = null

    @SerializedName("url")
    val url: String=""

    @SerializedName("possessorIds")
    override val possessors: MutableList<Long> = ArrayList()

    override val constraintRulesResponseDTO: ConstraintRulesResponse?
        get() = constraintRules

    override val isGeoBanVerified: Boolean
        get() {
            // Throws NullPointerException when the response had no constraintRules object.
            return constraintRules!!.isFilezMetaVerified
        }
}
