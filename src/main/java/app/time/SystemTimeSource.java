package app.time;

import app.resources.ToolUtils;

/**
 * A default implementation of {@link TimeRepository} backed by {@link ToolUtils}.
 */
public class SystemTimeSource implements TimeRepository {

    @Override
    public long currentTimeInSeconds() {
        // currentTime and elapsedRealtime read two different ToolUtils helpers, so don't mix their
        // values.
        return ToolUtils.currentTimeSeconds();
    }

    @Override
    public long elapsedRealtime() {
        return ToolUtils.currentTimeMillis();
    }
}
