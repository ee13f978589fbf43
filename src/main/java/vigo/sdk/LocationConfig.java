package vigo.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import vigo.sdk.logging.Logger;

/**
 * The server's settings for asking the location at one place: every how many chances to ask
 * (frequency, 0 never asks) and the texts of the request (title, buttons, body).
 */
public class LocationConfig {

    public int frequency;
    public String title;
    public String positiveText;
    public String negativeText;
    public String text;

    public LocationConfig(JSONObject json) throws JSONException {
        frequency = json.getInt("frequency");
        title = json.optString("title", "");
        positiveText = json.optString("positive_text", "");
        negativeText = json.optString("negative_text", "");
        text = json.optString("text", "");
    }

    /** The settings as VigoConfig stores them; parse reads them back. */
    public static String serialize(LocationConfig config) {
        try {
            return new JSONObject()
                    .put("frequency", config.frequency)
                    .put("title", config.title)
                    .put("positive_text", config.positiveText)
                    .put("negative_text", config.negativeText)
                    .put("text", config.text)
                    .toString();
        } catch (JSONException e) {
            Logger.logError("VigoLocationConfig", "serialize: ", e);
            return "";
        }
    }

    /** The stored settings; null when the text is not what serialize wrote. */
    public static LocationConfig parse(String stored) {
        try {
            return new LocationConfig(new JSONObject(stored));
        } catch (JSONException e) {
            Logger.logError("VigoLocationConfig", "parse: ", e);
            return null;
        }
    }
}
