package com.lorbevik.applock.view.card.model;

import android.view.View;

import com.lorbevik.applock.entity.AlbumInfo;

import java.util.List;

/**
 * One card of the snooper info list: its kind, the intruder records it shows and the action of its
 * button.
 */
public class BaseData {

    /**
     * These are also the adapter's view types. A TYPE_SHARE card must carry at least one album.
     */
    public static final int TYPE_SHARE = 0;
    public static final int TYPE_FIVE_STAR = 1;
    public static final int TYPE_LIST = 2;

    private final int type;
    /**
     * Held as given, not copied.
     */
    private final List<AlbumInfo> albums;
    private final View.OnClickListener clickListener;

    public BaseData(int type, List<AlbumInfo> albums, View.OnClickListener clickListener) {
        this.type = type;
        this.albums = albums;
        this.clickListener = clickListener;
    }

    public int getType() {
        return type;
    }

    public List<AlbumInfo> getAlbums() {
        return albums;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
