/*
 * Top-level Kotlin shortcuts that take String tags and log through Logger at info and debug level.
 */
package app.resources

fun logInfo(tag: String, message: String) {
    Logger.info(tag, message)
}

fun logDebug(tag: String, message: String) {
    Logger.debug(tag, message)
}
