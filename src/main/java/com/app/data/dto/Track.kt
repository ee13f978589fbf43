/*
 * Describes one track with its artist images, explicit flag and lyrics, and answers RulesResponse
 * queries from its constraintRules and possessorIds.
 */
package com.app.data.dto

import app.dto.ConstraintRulesResponse
import app.dto.RulesResponse
import kotlin.collections.toMutableList

data class Track(
    val id: Int,
    val track: String,
    val duration: String,
    val size: Double,
    val artistId: Int,
    val bitrate: Int
    , val artistImageUrlSquare100: String
    , val artistImageUrlSquare250: String
    , val artistImageUrlTop917: String
    , val trackImageUrl: String
    , val artistName: String
    , val constraintRules: ConstraintRules
    , val explicit: Explicit
    , val lyrics: Lyrics
    , val possessorIds: List<Long>
) : RulesResponse {

    override fun getConstraintRulesResponseDTO(): ConstraintRulesResponse? = constraintRules.toConstraintRulesResponseDTO()
    /**
     * Returns a new mutable copy, so changes callers make to it do not touch this track's
     * possessorIds.
     */
    override fun getPossessors(): List<Long> = possessorIds.toMutableList()

    /**
     * Geo-ban verification comes straight from the filezmetaVerified flag of constraintRules.
     */
    override fun isGeoBanVerified(): Boolean = constraintRules.filezmetaVerified
    val isRejectedByPossessor: Boolean get() = constraintRules.rejectedByPossessor

}
