/*
 * Adapts a track JSON object to RulesResponse by parsing everything at construction. Constraint
 * rules come from the "constraintRules" object, and possessor ids come from the "possessorIds"
 * array. Kotlin runs property initializers and init blocks in declaration order. constraintRules
 * is therefore set before the init block fills possessors, and both are fixed once the constructor
 * returns.
 */
package app.dto

import app.resources.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JsonTrackResponse(jsonTrack: JSONObject) : RulesResponse {

    private val json = jsonTrack
    private val possessors = mutableListOf<Long>()

    override fun getPossessors(): List<Long> = possessors

    /**
     * An element that cannot be read as a long is logged and skipped, so the list may be shorter
     * than the array.
     */
    private fun addPossessor(array: JSONArray, i: Int) {
        try {
            val id = array.getLong(i)
            possessors.add(id)
        } catch (e: JSONException) {
            Logger.e(this, e)
        }
    }

    private fun addPossessors(array: JSONArray) {
        for (i in 0 until array.length()) {
            addPossessor(array, i)
        }
    }

    /**
     * A missing or non-array "possessorIds" leaves the list empty.
     */
    private fun parsePossessors(obj: JSONObject) {
        val array = obj.optJSONArray("possessorIds")
        if (array != null) {
            addPossessors(array)
        }
    }

    /**
     * optBoolean yields false for any missing flag. A missing object yields a null response rather
     * than all-false rules.
     */
    private fun parseConstraintRules(obj: JSONObject?): ConstraintRulesResponse? {
        return if (obj != null) {
            ConstraintRulesResponse(
                    obj.optBoolean("freemiumPL"),
                    obj.optBoolean("freemiumCache"),
                    obj.optBoolean("freemiumDL"),
                    obj.optBoolean("premiumPL"),
                    obj.optBoolean("premiumCache"),
                    obj.optBoolean("premiumDLOnly"),
                    obj.optBoolean("filezmetaVerified"),
                    obj.optBoolean("rejectedByPossessor"))
        } else null
    }

    private val constraintRules = parseConstraintRules(jsonTrack.optJSONObject("constraintRules"))
    override fun getConstraintRulesResponseDTO(): ConstraintRulesResponse? = constraintRules

    /**
     * Returns false when the JSON had no constraintRules object.
     */
    override fun isGeoBanVerified(): Boolean {
            return constraintRules != null
                    && constraintRules.isFilezMetaVerified
        }

    init {
        parsePossessors(jsonTrack)
    }
}
