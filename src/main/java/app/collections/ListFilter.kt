package app.collections

import app.flow.FlowList
import app.typeclass.FilterOperation

object ListFilter {
    private val filterOperation: FilterOperation = object : FilterOperation {}

    @JvmStatic
    fun <A> filter(list: List<A>, predicate: (A) -> Boolean): List<A> {
        // Wraps the list in FlowList so the shared filter operation applies the predicate, then
        // casts back.
        @Suppress("UNCHECKED_CAST")
        return getFilterOperation().run {
            FlowList(list).filter(predicate)
        } as List<A>
    }

    fun getFilterOperation(): FilterOperation {
        return filterOperation
    }
}
