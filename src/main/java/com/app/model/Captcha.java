/*
 * Holds a captcha challenge that Gson fills from a JSON string, with a one-line text dump for
 * logging.
 */
package com.app.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Captcha {

    public String code, message, originalQuery;
    public String captchaUrl, checkUrl;
    public Integer captchaId;

    /**
     * Default Gson matches JSON keys to field names exactly, so keys that are absent leave their
     * fields null.
     */
    public static Captcha newInstance(final String s) {
        final Gson g = new GsonBuilder().create();
        return g.fromJson(s, Captcha.class);
    }

    @Override
    public String toString() {
        return "code - " + code + " message - " + message + " captchaURL - " + captchaUrl + " captchaId - " + captchaId + " originalQuery - " + originalQuery;
    }

}
