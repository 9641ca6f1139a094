/*
 * A SQLite-backed first-in, first-out queue of analytics events, one row per event holding the
 * event JSON as bytes and a timestamp string. insertEvent appends a row, and peekOldestEvent reads
 * the row with the lowest ROWID without removing it. deleteEvent removes a row after upload,
 * matched by that timestamp text. Callers in this document lock on the helper instance around each
 * call.
 */
package in.freecharge.checkout.android.utils.SdkAnalytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.freecharge.checkout.android.utils.FreechargeSdkLogs;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsData extends SQLiteOpenHelper {


    public AnalyticsData(Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops every queued event.
        super(context, "ANALYTICS_DB", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE ANALYTICS " +
                "( DATA BLOB, " +
                "TIMESTAMP DATETIME DEFAULT CURRENT_TIMESTAMP)");
    }


    @Override
    public void onUpgrade(SQLiteDatabase database, int i, int i2) {
        database.execSQL("DROP TABLE IF EXISTS ANALYTICS");
        onCreate(database);
    }


    public long insertEvent(Map<String, Object> data) throws Exception {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("DATA", (new JSONObject(data)).toString().getBytes());
        // Replaces the column's CURRENT_TIMESTAMP default with Date.toString() text, which has
        // one-second resolution. This same text later identifies the row for deletion.
        values.put("TIMESTAMP", new Date().toString());
        return database.insert("ANALYTICS", null, values);
    }


    // Returns the oldest stored event with its timestamp added, or null if none.
    public String peekOldestEvent() throws Exception {

        String event = null;
        SQLiteDatabase database = this.getReadableDatabase();
        String[] columns = new String[]{"DATA", "TIMESTAMP"};
        // Ordering by ROWID ascending with limit "1" returns the earliest inserted row.
        Cursor cursor = database.query("ANALYTICS", columns, null, null,
                null, null, "ROWID ASC", "1");


        if ((cursor != null) && cursor.moveToFirst()) {
            byte[] data = cursor.getBlob(cursor.getColumnIndex("DATA"));
            String timestamp = cursor.getString(cursor.getColumnIndex("TIMESTAMP"));
            try {
                String eventString = new String(data);
                JSONObject event_ = new JSONObject(eventString);
                // The stored timestamp overwrites any TIMESTAMP key already in the event, so the
                // uploader can echo it back for deletion.
                event_.put("TIMESTAMP", timestamp);
                event = event_.toString();
            } catch (JSONException e) {
                // An unparseable row yields null, the same result as an empty table.
                FreechargeSdkLogs.logErrorMessage(e.getMessage());
            }

        }

        if (cursor != null) {
            cursor.close();
        }

        return event;
    }


    public int deleteEvent(String timestamp) throws Exception {

        SQLiteDatabase database = this.getWritableDatabase();
        // Rows inserted within the same second share timestamp text. The row peekOldestEvent
        // returned has the lowest ROWID overall, so it is the one this subquery selects, unless
        // the table changed in between.
        String where = "ROWID = (SELECT ROWID FROM ANALYTICS WHERE TIMESTAMP = ? ORDER BY ROWID ASC LIMIT 1)";
        String[] arguments = new String[]{timestamp};
        // Returns the number of rows removed. Only the oldest row with exactly this timestamp
        // text is deleted.
        return database.delete("ANALYTICS", where, arguments);
    }
}
