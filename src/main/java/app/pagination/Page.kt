/*
 * One page request; the defaults ask for page 1 of 20 items.
 */
package app.pagination

data class Page(

	val requestedPage: Int = 1,
	val dateFrom: Long? = null,
	val chunkSize: Int = 20
)
