/*
 * Exposes a ConstraintRules value as named Boolean flags, each computed from rules on every read;
 * intersects is called with the values 2, 4 and 16, and enabled is stored as given without being
 * read by any getter here.
 */
package app.constraint

import com.app.constraints.ConstraintRules

class ConstraintSettings(val rules: ConstraintRules, val enabled: Boolean) {

    val freemiumForegroundOnly: Boolean
        get() = rules.isSpecialMode

    val downloadEnabled: Boolean
        get() = rules.intersects(2)

    val freemiumPlaybackEnabled: Boolean
        get() = rules.intersects(4)

    val isRuleF: Boolean
        get() = rules.hasNoBasicFlags()

    val isRuleC: Boolean
        get() = rules.isRestricted

    val premiumCacheEnabled: Boolean
        get() = rules.hasExtendedFlags()

    val premiumPlaybackEnabled: Boolean
        get() = rules.intersects(16)

}
