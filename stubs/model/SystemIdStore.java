// Stand-in for WorkManager's system-id store: reads and writes the system_ids table.
package model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps one system id per work id in system_ids, replaced on insert; an unknown work id gives
 * null.
 */
public class SystemIdStore {
    private final SQLiteOpenHelper helper;

    public SystemIdStore(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public SystemIdEntry getEntry(String workSpecId) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT system_id FROM system_ids WHERE work_spec_id = ?", new String[] {workSpecId})) {
            return cursor.moveToFirst() ? new SystemIdEntry(workSpecId, cursor.getInt(0)) : null;
        }
    }

    public void insert(SystemIdEntry entry) {
        ContentValues values = new ContentValues();
        values.put("work_spec_id", entry.workSpecId);
        values.put("system_id", entry.systemId);
        helper.getWritableDatabase().insertWithOnConflict("system_ids", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
