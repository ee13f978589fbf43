/*
 * Models a server reply whose success is a status string, with an id and an optional error object,
 * which Gson builds from a parsed JSON object.
 */
package com.app.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    public class ErrorResponse {

        public String text = "";
        public int code = 0;

        public ErrorResponse() {

        }

    }

    /**
     * Defaults to "error", so a reply without a status key counts as failed.
     */
    @SerializedName("status")
    String status = "error";

    @SerializedName("id")
    int id;

    @SerializedName("error")
    ErrorResponse error;

    public StatusResponse() {

    }

    public boolean isSuccess() {
        return this.status.equals("success");
    }

    public int getId() {
        return id;
    }

    public ErrorResponse getError() {
        return error;
    }

    /**
     * A JsonSyntaxException from Gson yields the default instance, whose status "error" makes
     * isSuccess false.
     */
    public static StatusResponse newInstance(final JsonObject resp) {
        final Gson g = new GsonBuilder().create();

        try {
            return g.fromJson(resp, StatusResponse.class);
        } catch (final JsonSyntaxException e) {
            return new StatusResponse();
        }
    }

}
