/*
 * Supplies the recommended-apps SQLite database, which ships as the asset db/recommendApp.db. On
 * first use it is copied into a folder built from d_applocker_dir and LockerController.userKey
 * under FileUtil's storage directory. openDatabase performs the copy and opens the file into a
 * static connection, and getDatabase reopens that connection on demand. loadRecommendedApps reads
 * the AppInfo table through it into a map keyed by package name.
 */
package app.scan;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorbevik.applock.entity.AppInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RecommendDbManager {
    private static RecommendDbManager instance;
    static String TAG = "DBManager";
    /**
     * Static, so one connection is shared by the whole process; openDatabase replaces it only when
     * it is null or closed.
     */
    public static SQLiteDatabase database;
    private Context context;
    private final int bufferSize = 4096;
    public String dbDirectory = "";
    private String dbFileName = "recommendApp.db";

    private RecommendDbManager(Context context) {
        this.context = context;
        // The directory is fixed when the single instance is built, so a later change to userKey
        // does not move the database.
        this.dbDirectory = FileUtil.getStorageDir(this.context, "d_applocker_dir" + File.separator + LockerController.userKey).getAbsolutePath();
    }

    public static synchronized RecommendDbManager getInstance(Context context) {
        RecommendDbManager recommendDbManager;
        synchronized (TAG) {
            if (instance == null) {
                instance = new RecommendDbManager(context.getApplicationContext());
            }
            recommendDbManager = instance;
        }
        return recommendDbManager;
    }

    public SQLiteDatabase getDatabase() {
        openDatabase();
        // Returns whatever connection is held after the open attempt, which is null if no open has
        // ever succeeded.
        return database;
    }

    private void ensureDirectory(String path) {
        try {
            File originDir = new File(path);
            if (!originDir.exists()) {
                // mkdir creates only the last path level, so the parent directory must already
                // exist.
                originDir.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean openDatabase() {
        boolean result;
        try {
            if (database == null || !database.isOpen()) {
                String dbPath = this.dbDirectory + "/" + this.dbFileName;
                InputStream is = this.context.getResources().getAssets().open("db/recommendApp.db");
                // The copy is skipped once the file exists, so an existing copy is never replaced
                // by the asset.
                if (!new File(dbPath).exists()) {
                    ensureDirectory(this.dbDirectory);
                    // The data is written to a .tmp file and then renamed into place. An
                    // interrupted copy therefore never leaves a partial file at dbPath, and the
                    // next open retries the copy.
                    FileOutputStream originFos = new FileOutputStream(dbPath + ".tmp");
                    byte[] buffer = new byte[bufferSize];
                    while (true) {
                        int count = is.read(buffer);
                        // read returns -1 at end of stream, which ends the loop.
                        if (count <= 0) {
                            break;
                        }
                        originFos.write(buffer, 0, count);
                    }
                    originFos.close();
                    is.close();
                    if (!new File(dbPath + ".tmp").renameTo(new File(dbPath))) {
                        throw new IOException("Could not move database into place");
                    }
                }
                database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            }
            result = true;
        } catch (FileNotFoundException e) {
            Log.e("Database", "File not found");
            e.printStackTrace();
            result = false;
        } catch (IOException e2) {
            Log.e("Database", "IO exception");
            e2.printStackTrace();
            result = false;
        }
        return result;
    }

    public Map<String, AppInfo> loadRecommendedApps() {
        Map<String, AppInfo> resultMap = new ConcurrentHashMap<>();
        Cursor c = getDatabase().rawQuery("select * from AppInfo", null);
        while (c.moveToNext()) {
            AppInfo appInfo = new AppInfo();
            Integer AppId = Integer.valueOf(c.getInt(c.getColumnIndex("AppId")));
            String PackageName = c.getString(c.getColumnIndex("PackageName"));
            String SelectedState = c.getString(c.getColumnIndex("SelectedState"));
            String AppType = c.getString(c.getColumnIndex("AppType"));
            appInfo.setPkgName(PackageName);
            appInfo.setAppType(AppType);
            appInfo.setId(AppId);
            // Only the exact string "1" marks an app as selected by default; null or any other
            // value does not.
            if ("1".equals(SelectedState)) {
                appInfo.setDefaultSelected(true);
            } else {
                appInfo.setDefaultSelected(false);
            }
            // Keyed by package name, so a later row with the same name replaces an earlier one. A
            // null name throws, because ConcurrentHashMap rejects null keys.
            resultMap.put(appInfo.getPkgName(), appInfo);
        }
        c.close();
        return resultMap;
    }
}
