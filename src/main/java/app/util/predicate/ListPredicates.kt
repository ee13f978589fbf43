package app.util.predicate

/**
 * True when the list holds at least one element.
 */
fun <A: Any?> List<A>.isNotEmptyList() : Boolean = isNotEmpty()
