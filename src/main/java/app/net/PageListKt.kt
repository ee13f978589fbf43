package app.net

/**
 * Restores the constructor defaults through setPage, so subclass overrides also see the reset.
 */
fun IntPageList.reset() {
    pages = 1
    setPage(0)
}

/** True once the current page is the last one the server reported (nothing more to request). */
fun IntPageList.isLastPage(): Boolean = isReady()

/** The number of the page to request next. */
fun IntPageList.nextPage(): Int = currentPage + 1

/** True while the server reported pages beyond the current one. */
fun IntPageList.hasMore(): Boolean = !isLastPage()
