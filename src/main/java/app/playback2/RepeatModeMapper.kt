package app.playback2

import com.app.player.RepeatMode

object RepeatModeMapper {

    /**
     * Exhaustive `when` with no else branch, so adding a RepeatMode value fails to compile here.
     */
    fun toIndex(mode: RepeatMode) = when (mode) {
        RepeatMode.RepeatOffMode -> 0
        RepeatMode.RepeatOneMode -> 1
        RepeatMode.RepeatAllMode -> 2
    }

}
