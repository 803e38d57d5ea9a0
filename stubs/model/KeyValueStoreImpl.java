// Stand-in for WorkManager's key-value store: reads and writes the key_value table.
package model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Upserts long values by key in key_value; a missing row or a NULL value reads as null.
 */
public class KeyValueStoreImpl {
    private final SQLiteOpenHelper helper;

    public KeyValueStoreImpl(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public Long getLongValue(String key) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT long_value FROM key_value WHERE key = ?", new String[] {key})) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : null;
        }
    }

    public void put(KeyValueEntry entry) {
        ContentValues values = new ContentValues();
        values.put("key", entry.key);
        values.put("long_value", entry.value);
        helper.getWritableDatabase().insertWithOnConflict("key_value", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
