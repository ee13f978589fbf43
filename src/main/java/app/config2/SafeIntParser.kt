/*
 * Parses an integer, giving 0 for null or any unparsable text.
 */
package app.config2

private fun parseIntSafely(value: String?) = try {

    value!!.toInt()
}
catch (e: Exception) {

    0
}

fun parseInt(value: String?) = parseIntSafely(value)
