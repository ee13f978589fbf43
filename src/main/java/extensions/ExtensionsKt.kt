package extensions

import al.a_2
import al.b_2

/**
 * Receiver-first form of cd.b(this), returning exactly what that call returns.
 */
fun b_2.isCancelledBy(cd: a_2) = cd.b(this)
