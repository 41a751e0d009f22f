/*
 * Base for DAOs built on one SQLiteOpenHelper, giving subclasses synchronized access to its
 * writable and readable databases and a null-tolerant cursor close.
 */
package app.scan;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDao {
    SQLiteOpenHelper helper;

    public BaseDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    protected synchronized SQLiteDatabase getWritableDb() {
        return helper.getWritableDatabase();
    }

    protected synchronized SQLiteDatabase getReadableDb() {
        return helper.getReadableDatabase();
    }

    /**
     * Remember to take care of thread-safety with the {@link SQLiteDatabase}
     * object inside
     */
    protected synchronized void closeCursor(Cursor c) {
        // A null cursor is ignored, so callers may pass one they already closed and set to null.
        if (c != null) {
            c.close();
        }
    }
}
