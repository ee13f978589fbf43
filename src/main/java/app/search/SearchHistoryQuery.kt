/*
 * Pairs a search string from history with its order value.
 */
package app.search

data class SearchHistoryQuery(val order: Int, val query: String)
