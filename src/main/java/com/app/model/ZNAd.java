/*
 * Plain data holder whose fields start as empty strings, -1 and an empty JSON object rather than
 * null.
 */
package com.app.model;

import com.google.gson.JsonObject;

public class ZNAd {

    public String code = "";
    public String onShow  = "";
    public String onClick = "";
    public int refresh = -1;

    private int loadTime = -1;

    public JsonObject cookies = new JsonObject();

}
