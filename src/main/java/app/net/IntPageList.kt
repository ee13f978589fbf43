/*
 * Tracks page-based paging as a current page number and a page total, both replaced from a later
 * list on merge.
 */
package app.net

open class IntPageList(var pages: Int=1, private var page: Int=0) : PageList {

    /**
     * Ready once the current page reaches the total; with the defaults pages=1 and page=0 it is
     * not ready.
     */
    override fun isReady(): Boolean
        = currentPage >= pages
    override fun getStatusCode(): Int
        = page

    /**
     * For example, with pages=3, page 2 gives 3 and page 3 gives 1.
     */
    override fun getCount(): Int
        = if ((currentPage + 1) <= pages) currentPage + 1 else 1

    open fun setPage(page:Int)  {
        this.page = page
    }

    val currentPage: Int
        get() = statusCode

    override fun merge(pageList: PageList): PageList {
        // Throws ClassCastException if the other list is not an IntPageList.
        pageList as IntPageList
        pages = pageList.pages
        // Goes through the open setPage so that subclass overrides run.
        setPage(pageList.statusCode)
        return this
    }



}
