package um

import tm.e2_2
import tm.q0_2

/**
 * Base of the main-thread dispatcher; it also supports delayed execution through [q0_2].
 */
sealed class c_2 : e2_2(), q0_2
