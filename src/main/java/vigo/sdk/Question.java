/*
 * Models one question read from a JSON object and writes it back under the same keys. The
 * constructor maps the wire type through QuestionType, fills variants only for the select types
 * and rate captions only for the rate type, and leaves the others null so toJson omits them. The
 * static helpers convert whole lists held as JSON array text.
 */
package vigo.sdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Question {

    public String questionId;
    String text;
    QuestionType type;
    String buttonText;
    List<Variant> variants;
    String lowRateText;
    String highRateText;

    /**
     * Throws JSONException when id, text, type or button_text_send is missing, and
     * InvalidParameterException from QuestionType for an unknown type name.
     */
    public Question(JSONObject data) throws JSONException {
        this.questionId = data.getString("id");
        this.text = data.getString("text");
        this.type = QuestionType.fromWireName(data.getString("type"));
        this.buttonText = data.getString("button_text_send");
        if (this.type == QuestionType.SELECT || this.type == QuestionType.SELECT_SINGLE) {
            // The variants entry is read as a string and parsed again as JSON array text,
            // mirroring toJson, which stores Variant.toJsonString output.
            JSONArray variantsArray = new JSONArray(data.getString("variants"));
            int oSize = variantsArray.length();
            this.variants = new ArrayList<>(oSize);
            JSONObject jo;
            String variantText;
            for (int i = 0; i < oSize; i++) {
                jo = variantsArray.getJSONObject(i);
                variantText = jo.getString("text");
                // Variants with empty text are dropped, so the list can be shorter than the array.
                if (!variantText.isEmpty()) {
                    // Single-choice variants always get true as the second argument; multi-choice
                    // ones take each item's excluding flag, which must be present.
                    if (this.type == QuestionType.SELECT_SINGLE) {
                        this.variants.add(new Variant(variantText, true));
                    } else {
                        this.variants.add(new Variant(variantText, jo.getBoolean("excluding")));
                    }
                }
            }
        } else {
            this.variants = null;
        }
        if (this.type == QuestionType.RATE) {
            // Missing captions become empty strings, so toJson writes both keys even when the
            // input had neither.
            this.lowRateText = "";
            this.highRateText = "";
            if (data.has("low_rate_text")) {
                this.lowRateText = data.getString("low_rate_text");
            }
            if (data.has("high_rate_text")) {
                this.highRateText = data.getString("high_rate_text");
            }
        } else {
            this.lowRateText = null;
            this.highRateText = null;
        }
    }

    /**
     * A null list gives "[]"; the capacity of 2 only sizes the first buffer.
     */
    public static String toJsonArray(List<Question> questions) {
        if (questions == null) {
            return "[]";
        }
        List<JSONObject> jsonObjects = new ArrayList<>(2);
        for (Question q : questions) {
            jsonObjects.add(q.toJson());
        }
        return new JSONArray(jsonObjects).toString();
    }

    /**
     * One malformed item aborts the whole list with a RuntimeException wrapping the JSONException,
     * while an unknown type escapes unwrapped; an empty array gives an empty list.
     */
    public static List<Question> fromJsonArray(String s) {
        List<Question> questions = new ArrayList<>(2);
        try {
            JSONArray questionArray = new JSONArray(s);
            int qSize = questionArray.length();
            for (int i = 0; i < qSize; i++) {
                questions.add(new Question(questionArray.getJSONObject(i)));
            }
            return questions;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // single properties
            json.put("id", this.questionId);
            json.put("text", this.text);
            // DEFAULT has no wire name, so toWireName throws here for it.
            json.put("type", this.type.toWireName());
            json.put("button_text_send", this.buttonText);

            // lists
            if (this.variants != null) {
                json.put("variants", Variant.toJsonString(this.variants));
            }

            if (this.lowRateText != null) {
                json.put("low_rate_text", this.lowRateText);
            }
            if (this.highRateText != null) {
                json.put("high_rate_text", this.highRateText);
            }
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
