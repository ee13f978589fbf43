/*
 * An exception carrying a numeric code with its message, plus a check that throws with code 555
 * when a response string is null or blank.
 */
package app.net

import com.app.App
import solnoto.net.huawei.R

class ApiException : Exception {
    val code: Int

    constructor(code: Int) {
        this.code = code
    }

    constructor(code: Int, message: String?) : super(message) {
        this.code = code
    }

    companion object {
        private const val serialVersionUID = -9132597113150709664L

        @JvmStatic
        @Throws(ApiException::class)
        fun validateNotEmpty(ans: String?): Boolean {
            // isBlank also treats whitespace-only text as empty; the message comes from app
            // resources through the global App context.
            if (ans == null || ans.isBlank()) {
                throw ApiException(
                    555,
                    App.getAppContext().getString(R.string.ZException_NO_DATA)
                )
            }
            return true
        }
    }
}
