/*
 * Extension that copies the page number and page count from paging JSON into this IntPageList and
 * returns the same list. A missing "page" throws JSONException.
 */
package app.dto

import app.net.IntPageList
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun IntPageList.applyPaging(json: JSONObject): IntPageList {
    setPage(json.getInt("page"))
    // "pagesCount" takes priority over "pageCount", and pages is left unchanged when neither key
    // exists.
    var name = "pagesCount"
    if (!json.has(name)) {
        name = "pageCount"
    }
    if (json.has(name)) {
        pages = json.getInt(name)
    }
    return this
}
