package app.list

/**
 * The row shown while a load is in progress.
 */
object LoadingValue : Maybe<Nothing>
