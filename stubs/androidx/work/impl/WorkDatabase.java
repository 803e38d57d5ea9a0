// Stand-in for WorkManager's work database: the system-id and key-value tables on Android's SQLite.
package androidx.work.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import model.KeyValueStoreImpl;
import model.SystemIdStore;

/**
 * A plain SQLiteOpenHelper with two tables, whereas WorkManager's WorkDatabase is a Room database.
 */
public class WorkDatabase extends SQLiteOpenHelper {
    private final SystemIdStore systemIds = new SystemIdStore(this);
    private final KeyValueStoreImpl keyValues = new KeyValueStoreImpl(this);

    public WorkDatabase(Context context) {
        super(context, "work_stand_in.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE system_ids (work_spec_id TEXT PRIMARY KEY, system_id INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE key_value (key TEXT PRIMARY KEY, long_value INTEGER)");
    }

    /**
     * Empty, so a version change keeps the old tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SystemIdStore systemIdStore() {
        return systemIds;
    }

    public KeyValueStoreImpl keyValueStore() {
        return keyValues;
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }
}
