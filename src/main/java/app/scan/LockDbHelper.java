/*
 * Opens the d_app_locker SQLite database at schema version 1, and creates the t_lock_info table
 * from LockInfoDao.CREATE_TABLE_SQL the first time the database is created.
 */
package app.scan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database helper
 */
public class LockDbHelper extends SQLiteOpenHelper {

    private static LockDbHelper instance;
    public static synchronized LockDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LockDbHelper(context);
        }
        return instance;
    }
    /**
     * Public, so helpers can also be created outside getInstance.
     */
    public LockDbHelper(Context context) {
        super(context, "d_app_locker", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(LockInfoDao.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
