package app.constraint

import com.app.constraints.ConstraintRules

/**
 * Every getter reads through to rules on each access; enabled is kept alongside and none of them
 * consult it.
 */
class ConstraintSettings(val rules: ConstraintRules, val enabled: Boolean) {

    val isSpecialMode: Boolean
        get() = rules.isSpecialMode

    val isFlag2: Boolean
        get() = rules.intersects(2)

    val isFlag4: Boolean
        get() = rules.intersects(4)

    val hasNoBasicFlags: Boolean
        get() = rules.hasNoBasicFlags()

    val isRestricted: Boolean
        get() = rules.isRestricted

    val hasExtendedFlags: Boolean
        get() = rules.hasExtendedFlags()

    val isFlag16: Boolean
        get() = rules.intersects(16)

}
