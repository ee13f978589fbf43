/*
 * Carries a response's status code and raw body, with a helper that reads the body as a JSON
 * object.
 */
package vigo.sdk;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Payload {
    public int status;
    public byte[] body;

    public Payload() {
        this.status = -1;
        this.body = null;
    }

    /**
     * Returns null for a null body or for text that is not a JSON object.
     */
    JSONObject toJsonObject() {
        if (this.body == null) {
            return null;
        }
        try {
            return new JSONObject(new String(this.body, "UTF-8"));
        } catch (UnsupportedEncodingException | JSONException ignored) {
        }
        return null;
    }
}
