/*
 * Scores constraint rules by billing state: priority 1 when allowed, otherwise 2, with the
 * allowance check chosen by whether the billing repository reports busy.
 */
package app.filter

import app.domain.repository.Repository
import com.app.constraints.ConstraintRules

class BillingRestrictionRules(
    private val billingRepository: Repository
) : PriorityScorer<ConstraintRules> {

    private fun allowsByBilling(rules: ConstraintRules): Boolean {
        return if (billingRepository.isBusy()) {
            rules.hasExtendedFlags()
        } else {
            rules.intersects(2)
        }
    }

    override fun priority(rules: ConstraintRules): Int {
        return if (allowsByBilling(rules)) 1 else 2
    }
}
