/*
 * Reads the transport test settings from a JSON object: the test bit mask, timeout, ping amount
 * and three string lists, each optional with a default. A null object clears
 * PlaybackConfig.current. A malformed value resets the mask, timeout and lists but keeps amount.
 * The method returns null on every path.
 */
package vigo.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vigo.sdk.logging.Logger;

public class TransportTestConfigParser {

    public static PlaybackConfig parse(JSONObject configJson) throws JSONException {
        byte test = 0;
        long timeout = 0;
        // Default packet count when amount is absent.
        int amount = 5;
        List<String> referenceIps = new ArrayList<>();
        List<String> referenceHosts = new ArrayList<>();
        List<String> referenceDnsIps = new ArrayList<>();
        try {
            if (configJson.has("test")) {
                // The cast keeps only the low 8 bits, so 300 becomes 44.
                test = (byte) configJson.getInt("test");
            }
            if (configJson.has("timeout")) {
                timeout = configJson.getLong("timeout");
            }
            if (configJson.has("amount")) {
                amount = configJson.getInt("amount");
            }
            if (configJson.has("reference_ip_tp")) {
                JSONArray referenceIpsJson = configJson.getJSONArray("reference_ip_tp");
                for (int i = 0; i < referenceIpsJson.length(); i++) {
                    referenceIps.add(referenceIpsJson.getString(i));
                }
            }
            if (configJson.has("reference_host_tp")) {
                JSONArray referenceHostsJson = configJson.getJSONArray("reference_host_tp");
                for (int i = 0; i < referenceHostsJson.length(); i++) {
                    referenceHosts.add(referenceHostsJson.getString(i));
                }
            }
            if (configJson.has("reference_dns_ip")) {
                JSONArray referenceDnsIpsJson = configJson.getJSONArray("reference_dns_ip");
                for (int i = 0; i < referenceDnsIpsJson.length(); i++) {
                    referenceDnsIps.add(referenceDnsIpsJson.getString(i));
                }
            }
        } catch (NullPointerException e) {
            // Reached when configJson itself is null, since has() is called on it first.
            Logger.info("VigoTransportTestConfigParser", "parseTransportTest: no transport test config");
            PlaybackConfig.current = null;
            return null;
        } catch (JSONException e) {
            Logger.info("VigoTransportTestConfigParser", "parseTransportTest: Invalid config");
            test = 0;
            timeout = 0;
            referenceDnsIps = referenceHosts = referenceIps = Collections.emptyList();
        }

        new PlaybackConfig(test, timeout, amount, referenceIps, referenceHosts, referenceDnsIps);
        return null;
    }
}
