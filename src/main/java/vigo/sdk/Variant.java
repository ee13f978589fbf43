/*
 * A text option with an excluding flag. It can travel between Android components as a Parcelable,
 * and a list of them can be serialized to a JSON array by toJsonString.
 */
package vigo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Variant implements Parcelable {
    String text;
    boolean excluding;

    Variant(String text, boolean excluding) {
        this.text = text;
        this.excluding = excluding;
    }

    /*
        Serializes the variants as a JSON array.

        JSON array sample:
        [
            { "text": "Foo", "excluding": false},
            { "text": "Bar", "excluding": true}
        ]
    */
    public static String toJsonString(List<Variant> variants) {
        JSONArray variantsJson = new JSONArray();
        // Any exception, including one from a null list, yields "[]" instead of a partly built
        // array.
        try {
            for (Variant v : variants) {
                JSONObject vj = new JSONObject();
                vj.put("text", v.text);
                vj.put("excluding", v.excluding);
                variantsJson.put(vj);
            }
        } catch(Exception ex) {
            return "[]";
        }
        return variantsJson.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // The fields must be read back in this order, text then flag; the flag is stored as one
        // byte, 1 or 0.
        dest.writeString(text);
        dest.writeByte((byte)(excluding ? 1 : 0));
    }

    protected Variant(android.os.Parcel in) {
        text = in.readString();
        // Any nonzero byte reads back as true.
        excluding = in.readByte() != 0;
    }

    public static final Creator<Variant> CREATOR = new Creator<Variant>() {
        @Override
        public Variant createFromParcel(android.os.Parcel in) {
            return new Variant(in);
        }

        @Override
        public Variant[] newArray(int size) {
            return new Variant[size];
        }
    };
}
