package com.app.model

import app.json.JsonField
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

data class ErrorResponse(
    @JsonField("code") val code: Int = 1,
    @JsonField("text") val text: String = ""
) {

    data class ErrorResponseObject(@JsonField("error") val error: ErrorResponse = ErrorResponse())

    companion object {
        @JvmStatic
        fun newInstance(result: String): ErrorResponse? {
            // Gson returns null for empty input, so null means either malformed JSON or no body.
            return try {
                GsonBuilder().create().fromJson(result, ErrorResponseObject::class.java)?.error
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }
}
