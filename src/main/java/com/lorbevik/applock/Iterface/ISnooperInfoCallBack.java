/*
 * Actions a snooper info screen hands off: limit change, rating, album and settings navigation,
 * sharing, and back.
 */
package com.lorbevik.applock.Iterface;

import com.lorbevik.applock.entity.AlbumInfo;

public interface ISnooperInfoCallBack {

    void changeNumLimit();

    void giveFiveStar();

    void jumpToSnooperAlbum();

    void jumpToSet();

    void shareSnooperInfo(AlbumInfo mAlbumInfo);

    void onBack();
}
