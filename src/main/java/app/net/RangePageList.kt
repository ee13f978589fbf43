package app.net

class RangePageList(private var start: Long, end: Long) : PageList {
    var end: Long = end
        private set

    override val isReady: Boolean
        get() = TODO("Not yet implemented")
    override val statusCode: Int
        get() = TODO("Not yet implemented")
    override val count: Int
        get() = TODO("Not yet implemented")

    /**
     * Adopts the other list's range; throws ClassCastException if it is not a RangePageList.
     */
    override fun merge(pageList: PageList): PageList {
        pageList as RangePageList
        start = pageList.start
        end = pageList.end
        return this
    }
}
