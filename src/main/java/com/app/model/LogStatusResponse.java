/*
 * Models a server reply with a success flag, an id and an optional error object, which Gson builds
 * from an already parsed JSON object.
 */
package com.app.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import com.google.gson.annotations.SerializedName;

public class LogStatusResponse {

    public class ErrorResponse {

        public String text = "";
        public int code = 0;

        public ErrorResponse() {

        }

    }

    @SerializedName("success")
    boolean success = false;

    @SerializedName("id")
    int id;

    @SerializedName("error")
    ErrorResponse error;

    public LogStatusResponse() {

    }

    public boolean isSuccess() {
        return success;
    }

    public int getId() {
        return id;
    }

    public ErrorResponse getError() {
        return error;
    }

    /**
     * If Gson throws JsonSyntaxException, the caller gets a default instance instead of an
     * exception. That instance has isSuccess false and getError null, so callers must handle a
     * null error.
     */
    public static LogStatusResponse newInstance(final JsonObject resp) {
        final Gson g = new GsonBuilder().create();

        try {
            return g.fromJson(resp, LogStatusResponse.class);
        } catch (final JsonSyntaxException e) {
            return new LogStatusResponse();
        }
    }

}
