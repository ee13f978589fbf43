/*
 * Track summary filled by Gson from the JSON keys named in SerializedName, with the declared
 * defaults kept when a key is absent.
 */
package app.dto

import com.google.gson.annotations.SerializedName

class TrackSummaryResponse : RulesResponse {
    @SerializedName("constraintRules")
    private var constraintRules: ConstraintRulesResponse? = null

    @SerializedName("url")
    val url: String=""

    @SerializedName("possessorIds")
    private val possessors: MutableList<Long> = ArrayList()

    override fun getPossessors(): List<Long> = possessors

    override fun getConstraintRulesResponseDTO(): ConstraintRulesResponse? = constraintRules

    /**
     * The !! throws NullPointerException when the JSON carried no constraintRules.
     */
    override fun isGeoBanVerified(): Boolean {
            return constraintRules!!.isFilezMetaVerified
        }
}
