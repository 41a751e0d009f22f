/*
 * Base for the table classes. It holds the open helper, hands out readable and writable databases
 * and can clear the subclass's table, while subclasses supply the table name and row mapping.
 */
package com.mob.expedite.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDao {

    SQLiteOpenHelper mOpenHelper;

    public BaseDao(SQLiteOpenHelper openHelper) {
        mOpenHelper = openHelper;
    }

    protected synchronized SQLiteDatabase openWriteableDB() {
        return mOpenHelper.getWritableDatabase();
    }

    protected synchronized SQLiteDatabase openReadableDB() {
        return mOpenHelper.getReadableDatabase();
    }

    /**
     * Deletes every row of the table named by tableName inside a transaction. Rows are removed
     * only if the DELETE and the commit succeed, and errors are printed.
     */
    public synchronized void cleanTable() {
        SQLiteDatabase db = null;
        try {
            db = openWriteableDB();
            db.beginTransaction();
            db.execSQL("DELETE FROM " + tableName());
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            free(null);
        }
    }

    protected synchronized void free(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * The generic return type lets each subclass narrow it to its own entity type.
     */
    protected abstract <T> T mappingCursor(Cursor cursor);

    protected abstract String tableName();

}
