package app.dto

import jh.c_2

class TrackSummaryResponse : RulesResponse {
    /**
     * Kept private and exposed read-only through constraintRulesResponseDTO.
     */
    @c_2("constraintRules")
    private var constraintRules: ConstraintRulesResponse? = null

    @c_2("url")
    val url: String=""

    @c_2("possessorIds")
    override val possessors: MutableList<Long> = ArrayList()

    override val constraintRulesResponseDTO: ConstraintRulesResponse?
        get() = constraintRules

    override val isGeoBanVerified: Boolean
        get() {
            // Throws NullPointerException when the response had no constraintRules object.
            return constraintRules!!.filezMetaVerified
        }
}
