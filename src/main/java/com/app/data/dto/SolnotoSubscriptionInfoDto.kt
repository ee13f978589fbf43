package com.app.data.dto

import jh.a_2
import jh.c_2

/**
 * The only field is nullable, so callers must handle a missing subscription.
 */
data class SolnotoSubscriptionInfoDto(
    @field:a_2
    @field:c_2("latestExpirationSubscription")
    val latestExpirationSubscription: LatestExpirationSubscription?
) {
}
