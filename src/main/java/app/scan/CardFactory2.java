package app.scan;

import android.view.View;

import com.lorbevik.applock.entity.AlbumInfo;
import com.lorbevik.applock.view.card.model.BaseData;

import java.util.Collections;
import java.util.List;

/**
 * Builds the cards of the snooper info screen.
 */
public class CardFactory2 {

    public static BaseData newShareData(AlbumInfo album, View.OnClickListener listener) {
        // singletonList gives the share card a fixed list with exactly one album.
        return new BaseData(BaseData.TYPE_SHARE, Collections.singletonList(album), listener);
    }

    public static BaseData newFiveStarData(View.OnClickListener listener) {
        // The five-star card carries no albums, only its click listener.
        return new BaseData(BaseData.TYPE_FIVE_STAR, Collections.<AlbumInfo>emptyList(), listener);
    }

    public static BaseData newListData(List<AlbumInfo> albums, View.OnClickListener listener) {
        return new BaseData(BaseData.TYPE_LIST, albums, listener);
    }
}
