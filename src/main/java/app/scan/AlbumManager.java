/*
 * Thin singleton front for album photo records. Each public method passes its Context and
 * arguments straight to the AlbumDatabase singleton and returns that result unchanged, with no
 * caching or checks of its own.
 */
package app.scan;

import android.content.Context;

import com.lorbevik.applock.entity.AlbumInfo;

import java.util.List;

public class AlbumManager {
    private static AlbumManager instance = null;

    /**
     * Creation happens under the class lock, so concurrent first calls still build only one
     * instance.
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
     * Forwards the list to deletePhotos, so the given photos are removed.
     */
    public void saveAlbums(Context context, List<AlbumInfo> photos) {
        AlbumDatabase.getInstance().deletePhotos(context, photos);
    }

    /**
     * This deletes the photo at path, its row and its thumbnail file.
     */
    public void updateAlbum(Context context, String path, String thumbnailPath) {
        AlbumDatabase.getInstance().deletePhoto(context, path, thumbnailPath);
    }

    /**
     * The type filter is applied through queryRecentPhotos.
     */
    public List<AlbumInfo> loadAlbumsByType(Context context, int type) {
        return AlbumDatabase.getInstance().queryRecentPhotos(context, type);
    }
}
