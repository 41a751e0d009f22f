/*
 * Opens appLock.db at schema version 1. On first creation only, it builds two tables: AppInfo for
 * package names, and photo for per-photo records whose paths, state and time are stored as text.
 */
package app.scan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppLockDbHelper extends SQLiteOpenHelper {
    public AppLockDbHelper(Context context) {
        super(context, "appLock.db", null, 1);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE AppInfo(AppId integer primary key autoincrement,PackageName varcher(150))");
        db.execSQL("CREATE TABLE photo(photoId integer primary key autoincrement,packageName varcher(150),name varcher(20),type varcher(20),state varcher(10),path varcher(200),time varcher(50),thumbnailPath varcher(200))");
    }

    /**
     * Empty, so raising the version number leaves existing tables untouched.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
