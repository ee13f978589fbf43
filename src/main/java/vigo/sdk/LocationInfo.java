package vigo.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vigo.sdk.logging.Logger;

/**
 * The server's settings for one perception type: how long to wait between two questions (period,
 * in the server's time unit), how long a session must have run (minSessionTime, ms), the location
 * to ask for with it, the rating under which the "bad" questions follow, and the question lists by
 * scenario ("good", "bad" ...).
 */
public class LocationInfo {

    public long period;
    public long minSessionTime;
    public String location = "";
    public int badRatingThreshold;
    public Map<String, List<Question>> scenarios = new HashMap<>();

    /** The settings read from the config's entry for the type; null when the entry is unreadable. */
    public static LocationInfo fromJson(JSONObject json, String key) {
        try {
            LocationInfo info = new LocationInfo();
            info.period = json.optLong("period", 0L);
            info.minSessionTime = json.optLong("min_session_time", 0L);
            info.location = json.optString("location", "");
            info.badRatingThreshold = json.optInt("bad_rating_threshold", 0);
            JSONObject scenariosJson = json.optJSONObject("scenarios");
            if (scenariosJson != null) {
                Iterator<String> names = scenariosJson.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    JSONArray questions = scenariosJson.getJSONArray(name);
                    info.scenarios.put(name, Question.fromJsonArray(questions.toString()));
                }
            }
            return info;
        } catch (JSONException e) {
            Logger.logError("VigoLocationInfo", "fromJson: " + key + ": ", e);
            return null;
        }
    }

    /** The settings as VigoConfig stores them; parse reads them back. */
    public static String serialize(LocationInfo info) {
        try {
            JSONObject json = new JSONObject()
                    .put("period", info.period)
                    .put("min_session_time", info.minSessionTime)
                    .put("location", info.location)
                    .put("bad_rating_threshold", info.badRatingThreshold);
            JSONObject scenariosJson = new JSONObject();
            for (Map.Entry<String, List<Question>> entry : info.scenarios.entrySet()) {
                scenariosJson.put(entry.getKey(), new JSONArray(Question.toJsonArray(entry.getValue())));
            }
            json.put("scenarios", scenariosJson);
            return json.toString();
        } catch (JSONException e) {
            Logger.logError("VigoLocationInfo", "serialize: ", e);
            return "";
        }
    }

    /** The stored settings; null when the text is not what serialize wrote. */
    public static LocationInfo parse(String stored) {
        try {
            return fromJson(new JSONObject(stored), null);
        } catch (JSONException e) {
            Logger.logError("VigoLocationInfo", "parse: ", e);
            return null;
        }
    }
}
