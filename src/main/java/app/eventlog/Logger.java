/*
 * Public entry point that records categorized events with optional string parameters and controls
 * batch uploading. Builder supplies defaults and constructs a Logger. The Logger wires its sender
 * to an EventCollector, and every call is forwarded to that collector. Parameters are serialized
 * to a JSON object string before storage.
 */
package app.eventlog;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.tracking.EventTracker;
import logutil.DeviceUtil;

/**
 * ZLogger class
 */
public class Logger implements EventTracker {

    private EventCollector collector;
    private Context context;
    private BaseLogSender sender;

    /**
     * Only reachable through Builder. The sender gets its context before EventCollector is built,
     * because the collector registers as a listener and later calls isOnline, which needs that
     * context.
     */
    private Logger(Context context, BaseLogSender sender, String appId, String versionApp, String dbName) {
        this.context = context;
        this.sender = sender;
        sender.setContext(context);

        collector = new EventCollector(context, this.sender, appId, versionApp, dbName);

    }

    /**
     * Disables the batch threshold and restores the default batch size
     */
    public void resetBatchSize() {
        // After this, logging only stores events, and uploads happen only through sendPending or a
        // new batch size.
        collector.resetBatchSettings();
    }

    /**
     * Flush all buffered events
     */
    public void flush() {
        // Sets the batch size to 100 and enables the threshold. Through setBatchSize it also
        // forces an upload of every stored event, whatever their count, if the sender is online
        // and no send is already running.
        collector.setBatchSize(100);
    }

    /**
     * Limit batch size to some events
     */
    public void setBatchSize(int batchSize) {
        // Enables the threshold and immediately forces an upload of all stored events if online.
        // Later uploads start once the counted events reach batchSize.
        collector.setBatchSize(batchSize);
    }

    public String getUserId() {
        return DeviceUtil.getUserId(context);
    }

    /**
     * Force-sends stored events if the sender is online
     */
    public void sendPending() {
        collector.trySend();
    }

    /**
     * Log custom events with the action and no parameters
     *
     * @param category event category
     * @param action   event action
     */
    public void logMessage(String category, String action) {
        Map<String, String> params = new HashMap<String, String>();
        // Passing null leaves the params column NULL, so the uploaded event carries no param
        // fields.
        logWithParams(category, action, null);
    }

    /**
     * Log custom event with some parameters
     *
     * @param category event category
     * @param action   event action
     * @param params   some custom fields
     */
    public void logWithParams(String category, String action, Map<String, String> params) {
        if (params == null) {
            collector.logEvent(category, action, null);
        } else {
            // For example, the map {screen=home} is stored as the string {"screen":"home"}, which
            // UploadTask later expands into a key beginning with "param".
            JSONObject object = new JSONObject(params);
            collector.logEvent(category, action, object.toString());
        }
    }

    /**
     * Logger Builder
     */
    public static class Builder {
        private final Context context;
        private final String appId;
        private final String versionName;

        private BaseLogSender sender;
        private int batchSize;
        private boolean batchSizeSet;
        private String dbName;

        public Builder(Context context, String appId, String versionName) {
            this.context = context;
            this.appId = appId;
            this.versionName = versionName;

            // A value of -1 only marks "not set". build applies a batch size only when
            // batchSizeSet is true, so the collector keeps its disabled threshold.
            this.batchSize = -1;
            this.batchSizeSet = false;
        }

        public Builder setSender(BaseLogSender sender) {
            this.sender = sender;
            return this;
        }

        public Logger build() {
            if (sender == null) {
                // NoopLogSender is never online, so events are stored but neither the threshold
                // nor sendPending ever uploads them.
                sender = new NoopLogSender();
            }

            if (dbName == null) {
                dbName = "default_logs";
            }

            Logger logger = new Logger(context, sender, appId, versionName, dbName);
            // Applying the batch size here also triggers an immediate forced send attempt.
            if (batchSizeSet)
                logger.setBatchSize(batchSize);

            return logger;
        }

        public Builder setBatchSize(int batchSize) {
            this.batchSizeSet = true;
            this.batchSize = batchSize;
            return this;
        }

        public Builder setDbName(String dbName) {
            // An empty name is rejected, and a null name throws from isEmpty. The name becomes the
            // suffix of the database file name.
            if (dbName.isEmpty()) {
                throw new IllegalArgumentException("database name must not be empty");
            }
            this.dbName = dbName;
            return this;
        }
    }


}
