package app.eventlog;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logapi.LogListener;
import logutil.DeviceUtil;
import logutil.FormatUtil;

/**
 * Event collector handles all the data processing:
 * - Log events. Store them in the database
 * - If the threshold is enabled, the event count reaches the batch size and the sender is online,
 * all stored events are converted to json and sent
 * <p/>
 * After sending the data, depending if the data was sent or not (result is received asynchronously), all events up to
 * the last sent event id are removed or nothing is done.
 */
public class EventCollector implements LogListener {

    private Context context;
    private BaseLogSender sender;
    private EventDbHelper dbHelper;

    /**
     * Set to 1 before an upload and back to 0 when nothing is sent, the upload finds too few rows,
     * or the delete finishes, so two uploads never overlap.
     */
    private int sendState; // not sending 0, sending 1
    /**
     * This is an estimate of the stored rows. It starts at -1 and is incremented for each logged
     * event. Each upload query replaces it with the real count, and a successful delete resets it
     * to 0.
     */
    private int eventCount = -1;
    /**
     * This is the id of the last row in the uploaded batch. Deletion stops there, so rows inserted
     * during the upload remain.
     */
    private int lastRowId = -1;

    private int batchSize;
    private boolean thresholdEnabled;

    private String versionName;
    private String appId;

    EventCollector(Context context, BaseLogSender sender, String appId, String versionName, String dbName) {
        sendState = 0;
        thresholdEnabled = false;
        this.context = context;
        this.appId = appId;
        this.versionName = versionName;
        batchSize = 100; // default batch size is 100 events

        this.sender = sender;
        // Registering here routes every send outcome of this sender to onSendResult.
        sender.addListener(this);

        dbHelper = new EventDbHelper(this.context, dbName);
    }

    @Override
    public void onSendResult(int result) {
        // A result of 0 ends sending at once. After a 1 the state stays 1 until DeleteTask
        // finishes, so no new upload starts in between.
        if (result == 0) {
            // nothing send
            sendState = 0;
        } else if (result == 1) {
            // sent, delete the sent events
            new DeleteTask(dbHelper).execute(lastRowId);
        }
    }

    public void logEvent(String category, String action, String params) {

        if (dbHelper == null)
            return;

        // The insert runs asynchronously, so eventCount may run ahead of the table.
        new InsertTask(category, action, params).execute(dbHelper);

        eventCount++;

        // While an upload is running, events are only stored; they go out in a later batch.
        if (sendState == 1)
            return;

        // With a batch size of 100, reaching 100 logged events while online starts an upload,
        // which then rechecks against the real row count.
        if (isThresholdEnabled() && eventCount >= batchSize && sender.isOnline()) {
            sendState = 1;
            new UploadTask().execute(dbHelper);
        }
    }

    public boolean isThresholdEnabled() {
        return thresholdEnabled;
    }

    public void trySend() {
        if (sendState == 1)
            return;

        // only when the sender is online
        if (sender.isOnline()) {
            sendState = 1;
            // A forced upload sends whatever is stored, even fewer rows than the batch size.
            new UploadTask(true).execute(dbHelper);
        }
    }

    public void resetBatchSettings() {
        // With the threshold off, logEvent never starts uploads; only trySend does.
        thresholdEnabled = false;
        batchSize = 100;
    }

    public void setBatchSize(int batchSize) {
        thresholdEnabled = true;
        this.batchSize = batchSize;
        // Changing the size also triggers a forced send.
        trySend();
    }

    /**
     * Async task that retrieves data from the database and outputs a JSON representation if threshold conditions are met
     */
    private class UploadTask extends AsyncTask<EventDbHelper, Void, JSONArray> {
        boolean force;
        int rowCount = -1;

        UploadTask() {
            force = false;
        }

        UploadTask(boolean b) {
            force = b;
        }

        @Override
        protected JSONArray doInBackground(EventDbHelper... params) {

            Cursor c = params[0].queryEvents();

            rowCount = c.getCount();
            // With 40 rows, a batch size of 100 and no force, this returns null, which clears the
            // sending state.
            if (rowCount < batchSize && !force) {
                c.close();
                return null;
            }

            JSONArray allData = new JSONArray();

            try {
                if (c.moveToFirst()) {
                    do {
                        JSONObject singleEvent = new JSONObject();

                        singleEvent.put("category", c.getString(c.getColumnIndex("category")));
                        singleEvent.put("action", c.getString(c.getColumnIndex("message")));

                        int customColumnIndex = c.getColumnIndex("params");

                        if (!c.isNull(customColumnIndex)) {

                            String customFields = c.getString(customColumnIndex);

                            // params holds the JSON object text written by Logger.logWithParams.
                            JSONObject obj = new JSONObject(customFields);

                            Iterator it = obj.keys();
                            while (it.hasNext()) {
                                String k = (String) it.next();
                                try {
                                    String v = obj.getString(k);
                                    singleEvent.put(String.format("%s%s", "param", FormatUtil.formatKey(k)), v);
                                } catch (JSONException e) {
                                    // skip values that cannot be read as strings
                                }
                            }
                        }

                        long timestamp = c.getLong(c.getColumnIndex("timestamp"));

                        singleEvent.put("event_date", FormatUtil.formatDate(timestamp, "yyyy-MM-dd HH:mm:ss.SSS Z"));
                        singleEvent.put("timestamp", FormatUtil.formatDate(timestamp, "yyyy-MM-dd HH:mm:ss"));
                        singleEvent.put("versionApp", versionName);
                        singleEvent.put("appId", appId);
                        singleEvent.put("userId", DeviceUtil.getUserId(context));

                        allData.put(singleEvent);
                    } while (c.moveToNext());
                }

                // The id of the last row read bounds the delete that follows a successful send.
                if (c.moveToLast())
                    lastRowId = c.getInt(c.getColumnIndex("_id"));
            } catch (JSONException e) {
                e.printStackTrace();
                // A single unreadable params value drops the whole batch, and onPostExecute clears
                // the sending state.
                return null;
            } finally {
                c.close();
            }

            return allData;
        }

        @Override
        protected void onPostExecute(JSONArray allData) {
            eventCount = rowCount;
            if (allData != null) {
                // The outcome comes back later through onSendResult.
                sender.send(allData.toString());
            } else
                sendState = 0;
        }
    }


    /**
     * Task that deletes all the items that have been sent so far
     */
    private class DeleteTask extends AsyncTask<Integer, Void, Integer> {
        private EventDbHelper dbHelper;

        DeleteTask(EventDbHelper dbHelper) {
            this.dbHelper = dbHelper;
        }


        @Override
        protected Integer doInBackground(Integer... lastId) {

            int result = dbHelper.deleteEventsUpTo(lastId[0]);

            // Zero deleted rows and the -1 error value both map to 0, which leaves eventCount
            // unchanged.
            if (result > 0)
                return 1;
            else
                return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 1)
                eventCount = 0;

            // Only here does sending end after a successful send, so the next threshold check sees
            // the reduced count.
            sendState = 0;
        }
    }

    /**
     * Task that inserts the event in the database
     * After the insertion, database is checked (count) and if there are no more than 200 entries, nothing is done
     * Else the oldest entries are removed so that 200 remain
     */
    private class InsertTask extends AsyncTask<EventDbHelper, Void, Void> {
        private String category;
        private String action;
        private String params;

        public InsertTask(String category, String action, String customFields) {
            this.category = category;
            this.action = action;
            this.params = customFields;
        }

        @Override
        protected Void doInBackground(EventDbHelper... params) {

            params[0].insertEvent(category, action, this.params);


            Cursor c = params[0].queryEvents();

            // At most 200 rows are kept; once that is exceeded, the oldest rows are deleted.
            if (c.getCount() <= 200) {
                c.close();
                return null;
            }

            // With 203 rows, move(3) from before the first row lands on the third row, and
            // deleting up to its id removes 3 rows, leaving 200.
            c.move(c.getCount() - 200);

            // dbHelper is the same helper passed in params, so this delete shares the lock with
            // insertEvent.
            dbHelper.deleteEventsUpTo(c.getInt(c.getColumnIndex("_id")));

            c.close();
            return null;
        }
    }

}
