/*
 * Read-only rules result: constraint flags, possessor ids and a geo-ban verification flag.
 */
package app.dto;

import java.util.List;

public interface RulesResponse {
   ConstraintRulesResponse getConstraintRulesResponseDTO();

   List<Long> getPossessors();

   boolean isGeoBanVerified();
}
