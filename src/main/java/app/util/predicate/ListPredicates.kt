package app.util.predicate

import app.flow.ListValue
import app.predicate.Predicate

private val predicate: Predicate = object : Predicate {}

val EMPTY_LIST_PREDICATE: Predicate
    get() = predicate

/**
 * Checks emptiness via ListValue inside ListInstances and EMPTY_LIST_PREDICATE scopes.
 */
fun <A: Any?> List<A>.isNotEmptyList() : Boolean = with(ListInstances) {
    with(EMPTY_LIST_PREDICATE) { ListValue(this@isNotEmptyList).isNotEmpty() }
}
