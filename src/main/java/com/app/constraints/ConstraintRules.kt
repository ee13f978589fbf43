package com.app.constraints

import android.os.Parcel
import android.os.Parcelable

/**
 * ConstraintRules — wrapper around an integer bitmask of constraint flags.
 */
class ConstraintRules(val flags: Int) : Parcelable {

    /**
     * With no flags set, every bit test is false, hasNoBasicFlags is true and isRestricted is
     * false.
     */
    constructor() : this(0)

    // Secondary constructor used by Parcelable implementation
    protected constructor(parcel: Parcel) : this(parcel.readInt())

    /**
     * Checks that flags 16 and 32 are set while flag 4 is not.
     */
    val isSpecialMode: Boolean
        get() = (flags and 0x34) == 48

    /**
     * Returns true if any bit of [mask] is set in the flags.
     */
    fun intersects(mask: Int): Boolean {
        // A zero mask always gives false. A mask of -1 gives true for any nonzero flags.
        return (mask and flags) != 0
    }

    /**
     * Checks that none of the flags 2, 4, 8 and 16 is set.
     */
    fun hasNoBasicFlags(): Boolean {
        // 30 is 2 + 4 + 8 + 16. Flags 65 (1 and 64) pass this check; flags 66 do not.
        return (flags and 30) == 0
    }

    /**
     * Checks if flag 1 is set.
     */
    val isFlagOneSet: Boolean
        get() = (flags and 1) != 0

    /**
     * Checks if flag 64 (bit 6) is set.
     */
    val isFlagSixSet: Boolean
        get() = (flags and 0x40) != 0

    /**
     * Checks if flag 8 or flag 256 is set.
     */
    fun hasExtendedFlags(): Boolean =
        (flags and 0x108) != 0

    /**
     * True when none of the flags 2, 8, 128 and 256 is set
     * and at least one of the flags 2, 4, 8 and 16 is.
     */
    val isRestricted: Boolean
        get() = (flags and 0x18A) == 0 && !this.hasNoBasicFlags()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parameter named flags shadows the property, so this.flags is needed to write the
        // rule bits and not the parcel write flags.
        dest.writeInt(this.flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Exposes CREATOR as a static field, which is where Parcelable lookup finds it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ConstraintRules> = object : Parcelable.Creator<ConstraintRules> {
            override fun createFromParcel(parcel: Parcel): ConstraintRules = ConstraintRules(parcel)
            override fun newArray(size: Int): Array<ConstraintRules?> = arrayOfNulls(size)
        }
    }

    // --- Builder Logic ---
    class Builder {
        private var flags: Int = 0

        /**
         * Sets or clears a specific bit in the internal flag state.
         * If [value] is true, sets the bit at [index]; otherwise, clears it.
         */
        fun setFlag(index: Int, value: Boolean): Builder {
            // index is meant to be 0..31. Int shl uses only the low 5 bits of the distance, so
            // index 32 acts like 0. Example: setFlag(2, false) on 0x34 gives 0x30.
            flags = if (value) {
                flags or (1 shl index)
            } else {
                flags and (1 shl index).inv()
            }
            return this
        }

        fun setFlags(newFlags: Int): Builder {
            // Replaces every bit set earlier, while addFlags keeps them, so call order matters.
            flags = newFlags
            return this
        }

        fun addFlags(newFlags: Int): Builder {
            flags = flags or newFlags
            return this
        }

        fun build(): ConstraintRules {
            return ConstraintRules(flags)
        }

        companion object
    }
}
