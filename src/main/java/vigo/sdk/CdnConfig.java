/*
 * Holds a CDN timeout and a map from CDN type to URL, and mirrors both into shared preferences
 * under "cdnTimeout" and "cdnUrls". Every construction registers itself as the static instance and
 * writes itself out through save(). load() reads the stored values back and keeps only entries
 * whose key is a type from SdkGlobals.diagnostics.getCdnTypes(). It then builds a new instance
 * from them, which saves again, and hands that instance back only when it passes the validity
 * check.
 */
package vigo.sdk;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vigo.sdk.logging.Logger;

/**
 * Timeout plus a map from CDN type to URL, persisted in the preferences of SdkGlobals.preferences.
 */
public class CdnConfig {
    final long timeout;
    final HashMap<String, String> cdnUrls;

    static CdnConfig instance;

    public CdnConfig(long timeout, HashMap<String, String> cdnUrls) {
        this.timeout = timeout;
        this.cdnUrls = cdnUrls;

        // The constructor has side effects: even a configuration that load() later rejects
        // replaces the static instance and overwrites the stored values.
        instance = this;
        save();
    }

    /**
     * Turns each entry into a one-key object, e.g. {a=x, b=y} becomes [{"a":"x"},{"b":"y"}], the
     * shape filterCdnUrls reads back. Order follows HashMap iteration.
     */
    private String serializeUrls(Map<String, String> cdnMap) {
        List<Map<String, String>> list = new ArrayList<>();

        for (Map.Entry<String, String> cdn : cdnMap.entrySet()) {
            list.add(Collections.singletonMap(cdn.getKey(), cdn.getValue()));
        }

        JSONArray array = new JSONArray(list);
        return array.toString();
    }

    /**
     * Rereads preferences on every call instead of returning the static instance field, so it
     * returns null whenever load() does.
     */
    static CdnConfig getInstance() {
        return load();
    }

    static CdnConfig load() {
        CdnConfig cdnConfig;
        try {
            if (SdkGlobals.preferences != null && SdkGlobals.diagnostics != null) {
                SharedPreferences prefs = SdkGlobals.preferences.getPreferences();
                // A missing timeout defaults to 0, which fails the timeout > 0 check below.
                long timeout = prefs.getLong("cdnTimeout", 0L);
                String cdnInfo = prefs.getString("cdnUrls", "");
                HashMap<String, String> cdnUrls = parseCdnUrls(cdnInfo);
                // The instance is constructed, and so saved, before the values are validated.
                cdnConfig = new CdnConfig(timeout, cdnUrls);

                // check if values are valid
                if (cdnConfig.timeout > 0 && cdnConfig.cdnUrls != null) {
                    return cdnConfig;
                }
            }
        } catch (Exception ex) {
            Logger.log("VigoCDNConfig", "Exception: " + ex.getMessage());
        }
        // Null when there is no preferences or diagnostics, when values are invalid, or when anything throws.
        return null;
    }

    private void save() {
        try {
            if (SdkGlobals.preferences != null) {
                SharedPreferences.Editor editor = SdkGlobals.preferences.getPreferences().edit();
                editor.putLong("cdnTimeout", this.timeout);
                editor.putString("cdnUrls", this.serializeUrls(this.cdnUrls));
                editor.apply();
            }
        } catch (Exception ex) {
            Logger.d("VigoCDNConfig", "Exception occurred while saving cdn config");
        }
    }

    /**
     * Unparsable text leaves the array null, and filterCdnUrls then returns null, which makes
     * load() reject the configuration.
     */
    public static HashMap<String, String> parseCdnUrls(String cdnInfo) {
        JSONArray cdnInfoJson = null;
        try {
            cdnInfoJson = new JSONArray(cdnInfo);
        } catch (JSONException e) {
            Logger.d("VigoCDNConfig", "stringToCdnMap: failed");
        }
        return filterCdnUrls(cdnInfoJson);
    }

    public static HashMap<String, String> filterCdnUrls(JSONArray cdnInfoJson) {
        if (cdnInfoJson == null) {
            return null;
        }
        HashMap<String, String> cdnMap = new HashMap<String, String>();
        try {
            // Without diagnostics the map stays empty, not null; load() does not parse until
            // diagnostics exist.
            if (SdkGlobals.diagnostics != null) {
                Set<String> cdnTypes = SdkGlobals.diagnostics.getCdnTypes();
                // For every array element, each known CDN type is looked up. Absent or empty
                // values are skipped, and a later element overwrites an earlier one for the same
                // type. A non-object element throws, so the map built up to that point is
                // returned.
                for (int i = 0; i < cdnInfoJson.length(); i++) {
                    JSONObject jsonObject = cdnInfoJson.getJSONObject(i);
                    for (String cdnType : cdnTypes) {
                        // check each cdn type
                        String cdn = jsonObject.optString(cdnType);
                        if (!cdn.isEmpty()) {
                            cdnMap.put(cdnType, cdn);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            Logger.d("VigoCDNConfig", "stringToCdnMap: failed");
        }
        return cdnMap;
    }
}
