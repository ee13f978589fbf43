/*
 * Turns a decimal bit-count string into a level from 0 to 8, mostly in 32-bit steps; null, blank
 * or unparseable input gives 0.
 */
package app.billing2

import app.resources.ToolUtils

class KeyStrength(bits: String?) {
    var level: Byte = 0
        private set

    init {
        if (!ToolUtils.isBlank(bits))
            try {
                // Ranges are checked in order, so 0 gives level 0, "100" gives 4 and "300" gives
                // 8.
                when (bits!!.toInt()) {
                    in Int.MIN_VALUE..0 -> level = 0
                    in 0..32 -> level = 1
                    in 33..64 -> level = 2
                    in 65..96 -> level = 3
                    in 97..128 -> level = 4
                    in 129..160 -> level = 5
                    in 161..192 -> level = 6
                    in 193..256 -> level = 7
                    else -> level = 8
                }
            } catch (e: NumberFormatException) {
                level = 0
            }
        else level = 0
    }

    companion object {
        val EMPTY = KeyStrength(null)
    }
}
