/*
 * Holds one process-wide handle to a SQLite database file stored under the resource path, and
 * opens it lazily when it is needed. getInstance creates the single instance with the application
 * context. getDatabase opens the file whenever the handle is null or closed, and updateDataBase
 * closes the handle and reopens it so a replaced file is read. When the file does not exist,
 * openDatabase leaves the handle null and getDatabase returns null, so every caller has to check
 * for null.
 */
package com.mob.expedite.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.mob.expedite.AvlConstants;

import app.scan.FileUtil2;
import app.scan.ResourceFileHelper;

public class DBManager {
    static String FILE_NAME = "DBManager";
    public final static String AVL_X_D = "d_avl_exh";
    public   SQLiteDatabase database;
    private static DBManager mInstance;
    private Context context;

    public synchronized static DBManager getInstance(Context context) {
        synchronized (FILE_NAME) {
            if (null == mInstance) {
                // Stores the application context, which lives as long as the process, rather than
                // the context the caller passed in.
                mInstance = new DBManager(context.getApplicationContext());
            }
        }

        return mInstance;
    }

    private DBManager(Context context) {
        this.context = context;
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            openDatabase();
        }
        return database;
    }



    public void setDatabase(SQLiteDatabase database) {
        this.database = database;
    }



    private String getDbPath() {
        // The file sits at the resource directory, then "/avl/", then AVL_X_D. A missing file
        // gives null, and openDatabase treats null as a failure.
        String path = ResourceFileHelper.getResourcePath(context, AvlConstants.ResourceType.AVL_CONFIG) + "/avl/"+AVL_X_D;
        if (!FileUtil2.exists(path))
            return null;
        return path;
    }
    
    /**
     * Closing first is required because openDatabase only opens when the handle is null or closed;
     * without it, an open handle would be kept and the file would not be reread.
     */
    public void updateDataBase(){
        if (database != null && database.isOpen()) {
            closeDatabase();
        }
        openDatabase();
    }

    public synchronized boolean openDatabase() {
        boolean flag = true;
        try {
            if ((database == null) || !database.isOpen()) {

                String path = getDbPath();
                if (TextUtils.isEmpty(path)) {
                    closeDatabase();
                    flag = false;
                } else {
                    database = SQLiteDatabase.openOrCreateDatabase(path, null);
                }
            }
        } catch (Exception e) {
            Log.e("Database", "" + "IO exception");
            e.printStackTrace();
            // Resets the handle to null so the next getDatabase call tries to open the file again.
            closeDatabase();
            flag = false;
        }
        return flag;
    }

    public synchronized void closeDatabase() {
        if (null != database && database.isOpen()) {
            database.close();
        }
        database = null;
    }
}
