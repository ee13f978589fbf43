/*
 * Parses an error body shaped like {"error":{"code":..,"text":..}}.
 */
package com.app.model

import com.google.gson.annotations.SerializedName
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

data class ErrorResponse(
    @SerializedName("code") val code: Int = 1,
    @SerializedName("text") val text: String = ""
) {

    /**
     * With all parameters defaulted, Kotlin gives a no-arg constructor, so missing JSON fields
     * keep these defaults.
     */
    data class ErrorResponseObject(@SerializedName("error") val error: ErrorResponse = ErrorResponse())

    companion object {
        @JvmStatic
        fun newInstance(result: String): ErrorResponse? {
            return try {
                GsonBuilder().create().fromJson(result, ErrorResponseObject::class.java)?.error
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }
}
