package vigo.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.ApiStandIn;

/** What the quality tests share: the stand-in's options with monitoring on, and its /uxzoom requests by path. */
final class QualityOptions {

    static final ApiStandIn SERVER = ApiStandIn.shared();

    private QualityOptions() {}

    /** Switches quality monitoring on in the remote options; gives back the previous options. */
    static String monitoringOn() {
        return SERVER.setOptions("enableConnectionQualityMonitoring=true");
    }

    static List<Map<String, String>> requests(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : SERVER.qualityReports()) if (path.equals(r.get("path"))) out.add(r);
        return out;
    }
}
