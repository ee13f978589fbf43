package app.eventlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Event DB helper class handles database operations
 */

public class EventDbHelper extends SQLiteOpenHelper {

    /**
     * Bumping this runs onUpgrade, which drops the events table, so any stored events not yet sent
     * are lost.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * The file name is this prefix plus the caller's suffix, so each suffix gets its own separate
     * database.
     */
    private static final String DBNAME_PREFIX = "zlogger_datebase_";

    /**
     * Create database event helper with database name %%suffix
     *
     * @param context
     * @param suffix  database name string
     */
    public EventDbHelper(Context context, String suffix) {
        super(context, DBNAME_PREFIX + suffix, null, DATABASE_VERSION);
    }

    /**
     * Function to delete database records up to %%upToId
     *
     * @param upToId record id
     * @return number of deleted records, or -1 on error
     */
    public int deleteEventsUpTo(int upToId) {
        // Locking on this shares the monitor with the synchronized insertEvent, so a delete and an
        // insert on the same helper never interleave.
        synchronized (this) {
            int result = -1;
            try {
                SQLiteDatabase db = getWritableDatabase();

                // Ids come from autoincrement, so rows with an id at or below upToId were inserted
                // no later than that row, and rows added afterwards survive.
                result = db.delete("events", "_id <= ?",
                        new String[]{String.valueOf(upToId)});
            } catch (Exception e) {
                // Failures are logged and reported as -1 instead of being thrown.
                Log.e("DBHelper", e.toString());
            }
            return result;
        }
    }

    /**
     * Insert event entry in the database
     *
     * @param category event category
     * @param action   event action
     * @param params   custom fields as JSON, may be null
     * @return id of the inserted row, or -1 on error
     */
    public synchronized long insertEvent(String category, String action, String params) {
        try {
            ContentValues values = new ContentValues();
            values.put("message", action);
            values.put("category", category);
            values.put("timestamp", System.currentTimeMillis());
            // A null params leaves the column at its DEFAULT NULL, which readers test with isNull.
            if (params != null)
                values.put("params", params);


            SQLiteDatabase db = getWritableDatabase();

            // SQLiteDatabase.insert returns -1 on failure instead of throwing.
            return db.insert("events", null, values);
        } catch (Exception e) {
            Log.e("DBHelper", e.toString());
            return -1;
        }
    }

    /**
     * Get all events
     *
     * @return all query entries as cursor
     */
    public Cursor queryEvents() {
        // Returns every row with no sort order; the caller owns the cursor and must close it.
        SQLiteDatabase db = getReadableDatabase();
        return db.query(
                "events",  // The table to query
                null,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );
    }

    /**
     * Function called by the SQLiteOpenHelper class if the database is newly created
     *
     * @param db sqlite db
     */

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids from being reused after deletes, so a higher id always means a
        // later insert.
        String SQL_CREATE_ENTRIES =
                "create table " + "events" + "(" +
                        "_id" + " integer primary key autoincrement, " +
                        "category" + " text, " +
                        "message" + " text, " +
                        "params" + " text DEFAULT NULL, " +
                        "timestamp" + " integer" +
                        " );";

        db.execSQL(SQL_CREATE_ENTRIES);

    }

    /**
     * On upgrade: drop the table and create it again
     *
     * @param db         sqlite db
     * @param oldVersion old version
     * @param newVersion new version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards all stored events instead of migrating them.
        String SQL_DELETE_ENTITIES =
                "DROP TABLE IF EXISTS " + "events";

        db.execSQL(SQL_DELETE_ENTITIES);
        onCreate(db);
    }
}
