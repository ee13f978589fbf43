package app.analytics;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the app's Flurry logger wrote to the log this test: "event {params}" or "event". */
public final class FlurryEvents {

    private FlurryEvents() {}

    public static List<String> logged() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryEventLogger")) out.add(item.msg);
        return out;
    }
}
