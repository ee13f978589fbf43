/*
 * Turns a RulesResponse into ConstraintRules. The DTO's booleans are set as flags on a builder,
 * the geo-ban flag is added, then a foreground flag is computed from possessors cached in the
 * app's repository before build is called.
 */
package app.sync

import app.common.app
import com.app.App
import com.app.constraints.ConstraintRules
import app.dto.ConstraintRulesResponse
import app.dto.RulesResponse

object ConstraintRulesFactory {

    private fun buildRules(
        constraintRulesResponse: ConstraintRulesResponse,
        isGeoBanVerified: Boolean
    ): ConstraintRules.Builder {
        return ConstraintRules.Builder().apply {
            setFlag(7, constraintRulesResponse.isFreemiumCache)
                .setFlag(1, constraintRulesResponse.isFreemiumDownload)
                .setFlag(2, constraintRulesResponse.isFreemiumPlay)
                .setFlag(8, constraintRulesResponse.isPremiumCache)
                .setFlag(3, constraintRulesResponse.isPremiumDownloadOnly)
                .setFlag(4, constraintRulesResponse.isPremiumPlay)
                .setFlag(6, constraintRulesResponse.isRejectedByPossessor)
            // Runs after the setFlag chain and only when the response marks geo ban as verified.
            if (isGeoBanVerified) addFlags(1)
        }
    }

    private fun addForegroundRule(
        possessors: List<Long>,
        builder: ConstraintRules.Builder
    ) {
        builder.setFlag(5, isForegroundOnly(possessors))
    }

    /**
     * The !! throws when constraintRulesResponseDTO is null; buildRules returns the unbuilt
     * builder so the foreground flag can still be set before build.
     */
    @JvmStatic
    fun fromResponse(constraintRulesResponse: RulesResponse): ConstraintRules =
        constraintRulesResponse.let { response ->
            val builder = buildRules(response.constraintRulesResponseDTO!!, response.isGeoBanVerified)
            addForegroundRule(response.possessors, builder)
            builder.build()
        }

    /**
     * True when every listed possessor appears in the cached list: possessors [1, 2] with cache
     * [2, 1, 3] gives true, [1, 4] gives false, and an empty list gives false because removeAll
     * changes nothing.
     */
    private fun isForegroundOnly(possessors: List<Long>): Boolean {
        val app = App.getAppContext().app
        // Read on each call through the global app context, not passed in.
        val cachedAndSalesPossessors = app.possessorsConstraintsReadableRepository.getCached("foregroundStreamingPossessors")
        return (cachedAndSalesPossessors.size >= possessors.size) &&
                isFullyRemovedBy(possessors, cachedAndSalesPossessors)
    }

    // True only if removing the elements of second changed first and left it empty.
    private fun <T> isFullyRemovedBy(first: List<T>, second: List<T>): Boolean {
        // Works on a copy so the caller's possessors list stays unchanged.
        val result = ArrayList<T>(first)
        return result.removeAll(second) && result.isEmpty()
    }
}
