package app.net

/**
 * Restores the constructor defaults through setPage, so subclass overrides also see the reset.
 */
fun IntPageList.reset() {
    pages = 1
    setPage(0)
}
