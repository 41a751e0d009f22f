package app.scan;

import android.content.Context;

import com.lorbevik.applock.entity.AlbumInfo;

import java.util.List;

public class AlbumManager {
    private static AlbumManager instance = null;

    /**
     * Creation is guarded by the class lock so concurrent callers share one instance.
     */
    public static AlbumManager getInstance() {
        synchronized (AlbumManager.class) {
            if (instance == null) {
                instance = new AlbumManager();
            }
        }
        return instance;
    }

    private AlbumManager() {
    }

    public void saveAlbum(Context context, AlbumInfo info) {
        AlbumDatabase.getInstance().insertPhoto(context, info);
    }

    public List<AlbumInfo> loadAlbums(Context context) {
        return AlbumDatabase.getInstance().queryAllPhotos(context);
    }

    /**
     * Despite its name this deletes the given photos from the database.
     */
    public void saveAlbums(Context context, List<AlbumInfo> photos) {
        AlbumDatabase.getInstance().deletePhotos(context, photos);
    }

    /**
     * This deletes the photo matching packageName and path.
     */
    public void updateAlbum(Context context, String packageName, String path) {
        AlbumDatabase.getInstance().deletePhoto(context, packageName, path);
    }

    public List<AlbumInfo> loadAlbumsByType(Context context, int type) {
        return AlbumDatabase.getInstance().queryRecentPhotos(context, type);
    }
}
