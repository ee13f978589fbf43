package app.net

class RangePageList(private var start: Long, end: Long) : PageList {
    var end: Long = end
        private set

    /** The range's start: the answer's dateFrom, the date of the oldest element given, where the next page starts. */
    val dateFrom: Long
        get() = start

    override fun isReady(): Boolean
        = TODO("Not yet implemented")
    override fun getStatusCode(): Int
        = TODO("Not yet implemented")
    override fun getCount(): Int
        = TODO("Not yet implemented")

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
