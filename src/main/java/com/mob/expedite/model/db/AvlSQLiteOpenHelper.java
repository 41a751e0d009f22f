/*
 * Opens the library's SQLite database at version 1 and, the first time the database is created,
 * creates both the app_info and app_history tables.
 */
package com.mob.expedite.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AvlSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * Lazily creates one shared helper. Synchronizing on the class keeps two threads from each
     * building their own.
     */
    public static synchronized AvlSQLiteOpenHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AvlSQLiteOpenHelper(context);
        }
        return mInstance;
    }

    private static AvlSQLiteOpenHelper mInstance;
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    public static final String DATABASE_NAME = "db_avl_lib";

    public AvlSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AppInfoDatabase.CREATE_TABLE);
        db.execSQL(AppHistoryDatabase.CREATE_TABLE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
