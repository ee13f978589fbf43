package app.dto

/**
 * Rules data giving constraint flags, possessor ids and a geo-ban verification flag.
 */
interface RulesResponse {
    val constraintRulesResponseDTO: ConstraintRulesResponse?

    val possessors: List<Long>

    val isGeoBanVerified: Boolean
}
