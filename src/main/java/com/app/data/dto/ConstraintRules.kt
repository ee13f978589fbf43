/*
 * Holds nine boolean flags and maps them onto a ConstraintRulesResponse.
 */
package com.app.data.dto

import app.dto.ConstraintRulesResponse

data class ConstraintRules(
    val freemiumPL: Boolean,
    val freemiumDL: Boolean,
    val freemiumCache: Boolean,
    val premiumPL: Boolean,
    val premiumDL: Boolean,
    val premiumDLOnly: Boolean,
    val premiumCache: Boolean,
    val filezmetaVerified: Boolean,
    val rejectedByPossessor: Boolean
) {
    /**
     * Arguments go by position, so their order has to follow the ConstraintRulesResponse
     * constructor's parameter order.
     */
    fun toConstraintRulesResponseDTO() = ConstraintRulesResponse(
        freemiumPL,
        freemiumCache,
        freemiumDL,
        premiumPL,
        premiumCache,
        premiumDLOnly,
        filezmetaVerified,
        rejectedByPossessor
    )
}
