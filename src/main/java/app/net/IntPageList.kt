package app.net

open class IntPageList(var pages: Int=1, private var page: Int=0) : PageList {

    override val isReady: Boolean
        get() = currentPage in 1..pages
    override val statusCode: Int
        get() = page

    override val count: Int
        get() = if ((pages + 1) <= currentPage) pages + 1 else 1

    open fun setPage(page:Int)  {
        this.page = page
    }

    val currentPage: Int
        get() = statusCode

    override fun merge(pageList: PageList): PageList {
        pageList as IntPageList
        pages = pageList.pages
        setPage(pageList.statusCode)
        return this
    }



}
