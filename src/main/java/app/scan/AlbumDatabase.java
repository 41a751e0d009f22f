/*
 * Stores records of captured photos in the photo table of the AppLockDbHelper database, and
 * deletes the image and thumbnail files along with the rows. One shared instance holds a database
 * handle, and getDatabase reopens it whenever it has been closed. Each public database method
 * closes it in its finally block, so every call works on a freshly opened connection. The two
 * query methods drop rows whose image file no longer exists and attach the icon of the recorded
 * package, which loadAppIcon looks up through a cached PackageManager.
 */
package app.scan;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import com.lorbevik.applock.entity.AlbumInfo;
import com.lorbevik.applock.mgr.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class AlbumDatabase {
    private static AlbumDatabase instance = null;
    /**
     * Taken from the first context passed to loadAppIcon and reused for every later lookup.
     */
    PackageManager packageManager;
    public static AlbumDatabase getInstance() {
        synchronized (AlbumDatabase.class) {
            if (instance == null) {
                instance = new AlbumDatabase();
            }
        }
        return  instance;
    }
    private AlbumDatabase(){

    }
    private SQLiteDatabase database;
    /**
     * Synchronized, so concurrent callers never each open their own connection while the handle is
     * closed. The handle it returns can still be closed by another method's finally block.
     */
    public synchronized SQLiteDatabase getDatabase(Context context) {
        if (database == null || !database.isOpen()) {
            database = new AppLockDbHelper(context).getWritableDatabase();
        }
        return database;
    }

    public void insertPhoto(Context context, AlbumInfo album) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("packageName", album.getPkgName());
            cv.put("type", album.getType());
            cv.put("state", album.getState());
            cv.put("path", album.getPath());
            cv.put("time", album.getTime());
            cv.put("name", album.getName());
            cv.put("thumbnailPath", album.getThumbnailPath());
            getDatabase(context).insert("photo", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the new-snooper flag is set even when the insert throws.
            PreferenceManager.getInstance().setHaveNewSnooper(true);
            // Closing here means the next call to any method opens the database again through
            // getDatabase.
            getDatabase(context).close();
        }
    }

    /**
     * Only entries marked checked are removed: the row is matched by its path, then the image and
     * thumbnail files are deleted. An exception stops the loop, so later checked entries stay.
     */
    public void deletePhotos(Context context, List<AlbumInfo> list) {
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    getDatabase(context).delete("photo", "path=?", new String[]{list.get(i).getPath()});
                    SystemUtils.deleteFile(list.get(i).getPath());
                    SystemUtils.deleteFile(list.get(i).getThumbnailPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getDatabase(context).close();
        }
    }

    public void deletePhoto(Context context, String path, String thumbnailPath){
        try {
            getDatabase(context).delete("photo", "path=?", new String[]{path});
            SystemUtils.deleteFile(path);
            SystemUtils.deleteFile(thumbnailPath);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getDatabase(context).close();
        }
    }

    public List<AlbumInfo> queryAllPhotos(Context context) {
        List<AlbumInfo> list = new ArrayList<>();
        try {
            Cursor c = getDatabase(context).rawQuery("SELECT * FROM photo ORDER BY time desc", null);
            if (c != null) {
                while (c.moveToNext()) {
                    AlbumInfo picture = new AlbumInfo();
                    picture.setPath(c.getString(c.getColumnIndex("path")));
                    // Rows whose image file is gone are skipped but left in the table, so the list
                    // can be shorter than the row count.
                    if (SystemUtils.fileExists(picture.getPath())) {
                        picture.setId(c.getInt(c.getColumnIndex("photoId")));
                        picture.setName(c.getString(c.getColumnIndex("name")));
                        picture.setPkgName(c.getString(c.getColumnIndex("packageName")));
                        picture.setTime(c.getString(c.getColumnIndex("time")));
                        picture.setType(c.getString(c.getColumnIndex("type")));
                        picture.setState(c.getString(c.getColumnIndex("state")));
                        picture.setThumbnailPath(c.getString(c.getColumnIndex("thumbnailPath")));
                        // Null when the package can't be found, since loadAppIcon returns null on
                        // any lookup failure.
                        picture.setAppIcon(loadAppIcon(picture.getPkgName(), context));
                        picture.setChecked(false);
                        list.add(picture);
                    }
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
           getDatabase(context).close();
        }
        return list;
    }

    /**
     * Returns the package's icon, or null when the lookup throws, for example when pkgName is not
     * installed and getApplicationInfo raises NameNotFoundException.
     */
    public Drawable loadAppIcon(String pkgName, Context context) {
        Drawable drawable = null;
        try {
            if (null==packageManager){
                packageManager=context.getPackageManager();
            }
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
            return applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public List<AlbumInfo> queryRecentPhotos(Context context, int count) {
        List<AlbumInfo> list = new ArrayList<>();
        try {
            // limit 0,count takes at most count rows starting at offset 0. With count 10 and 3 of
            // those rows pointing at deleted files, 7 entries come back.
            String sql = "SELECT * FROM photo ORDER BY time desc limit 0," + count;
            Cursor c = getDatabase(context).rawQuery(sql, null);
            if (c != null) {
                while (c.moveToNext()) {
                    AlbumInfo picture = new AlbumInfo();
                    picture.setPath(c.getString(c.getColumnIndex("path")));
                    if (SystemUtils.fileExists(picture.getPath())) {
                        picture.setId(c.getInt(c.getColumnIndex("photoId")));
                        picture.setName(c.getString(c.getColumnIndex("name")));
                        picture.setPkgName(c.getString(c.getColumnIndex("packageName")));
                        picture.setTime(c.getString(c.getColumnIndex("time")));
                        picture.setType(c.getString(c.getColumnIndex("type")));
                        picture.setState(c.getString(c.getColumnIndex("state")));
                        picture.setThumbnailPath(c.getString(c.getColumnIndex("thumbnailPath")));
                        picture.setAppIcon(loadAppIcon(picture.getPkgName(), context));
                        picture.setChecked(false);
                        list.add(picture);
                    }
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getDatabase(context).close();
            return list;
        }
    }


}
