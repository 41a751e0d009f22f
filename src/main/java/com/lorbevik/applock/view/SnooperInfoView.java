/*
 * Shows the intruder-info screen: a header with an icon and name, back and settings buttons, and a
 * RecyclerView of cards. loadItems fetches albums from AlbumManager and builds up to three cards
 * in a fixed order: a share card for the first album, a five-star card if the user has not rated,
 * and a list card with the remaining named albums. Clicks go to an ISnooperInfoCallBack. Only the
 * single-argument constructor calls loadItems, so the other constructors need an explicit call.
 */
package com.lorbevik.applock.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevik.applock.Iterface.ISnooperInfoCallBack;
import com.lorbevik.applock.entity.AlbumInfo;
import com.lorbevik.applock.mgr.PreferenceManager;
import com.lorbevik.applock.view.card.adapter.SnooperAdapter;
import com.lorbevik.applock.view.card.model.BaseData;

import java.util.ArrayList;
import java.util.List;

import app.scan.AlbumManager;
import app.scan.AppResources;
import app.scan.CardFactory2;
import app.scan.LockerController;

public class SnooperInfoView extends FrameLayout implements View.OnClickListener {

    private Context context = null;
    private ViewGroup rootView = null;
    private View backView = null;
    private View settingView = null;
    private RecyclerView infoList = null;
    private SnooperAdapter infoAdapter = null;
    /**
     * The list is shared with the adapter created in loadItems and is rebuilt from empty on each
     * load.
     */
    private List<BaseData> infoItems = new ArrayList<BaseData>();
    private ISnooperInfoCallBack callback = null;

    public SnooperInfoView(Context context) {

        super(context);
        this.context = context;
        initViews();
        loadItems();
    }

    public SnooperInfoView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SnooperInfoView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void setInterface(ISnooperInfoCallBack callback) {

        this.callback = callback;
    }

    private void initViews() {

        rootView = (ViewGroup) LayoutInflater.from(context).inflate(AppResources.layout.locker_snooper_info_view, this);
        backView = rootView.findViewById(AppResources.id.snooper_info_back);
        settingView = rootView.findViewById(AppResources.id.snooper_info_set);
        snooperIcon = (ImageView) rootView.findViewById(AppResources.id.snooper_icon);
        snooperAppName = (TextView) rootView.findViewById(AppResources.id.snooper_app_name);

        infoList = (RecyclerView) rootView.findViewById(AppResources.id.snooper_info_infos);

        // The icon and name come from static fields of LockerController when the view is inflated.
        // Later changes to those fields are not reflected.
        snooperIcon.setImageDrawable(getResources().getDrawable(LockerController.themeId));
        snooperAppName.setText(LockerController.appId);

        backView.setOnClickListener(this);
        settingView.setOnClickListener(this);

    }

    private void onItemsLoaded() {

    }

    /**
     * The context field must still be set, so this should run before the view is detached, because
     * detaching clears it.
     */
    public void loadItems() {

        infoItems.clear();
        infoList.setLayoutManager(new LinearLayoutManager(context));

        infoList.addItemDecoration(new SnoopertemDecoration((int) getResources().getDimension(AppResources.dimen.snooper_top_padding)));
        List<AlbumInfo> infos = AlbumManager.getInstance().loadAlbumsByType(context, 4);

        if (infos != null && infos.size() > 0) {
            // The first album becomes the share card and is removed from the list, so it does not
            // appear again in the list card.
            final AlbumInfo firstAlbum = infos.get(0);
            infoItems.add(CardFactory2.newShareData(firstAlbum, new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (callback != null) {
                        callback.shareSnooperInfo(firstAlbum);
                    }
                }
            }));
            infos.remove(0);

        }

        // The rating card appears only while the stored flag shows the user has not rated.
        if (!PreferenceManager.getInstance().isStared()) {
            infoItems.add(CardFactory2.newFiveStarData(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (callback != null) {
                        callback.giveFiveStar();
                    }

                }
            }));
        }

        // drop albums that have neither a name nor a type
        for (int i = infos.size() - 1; i >= 0; i--) {
            // Walking from the end means remove(i) shifts only entries that were already checked,
            // so no album is skipped. An album is removed only when both its name and its type are
            // empty.
            if (TextUtils.isEmpty(infos.get(i).getName()) && TextUtils.isEmpty(infos.get(i).getType())) {
                infos.remove(i);
            }
        }

        // The list card is added only if an album is left after taking the first one and
        // filtering.
        if (infos.size() > 0) {

            infoItems.add(CardFactory2.newListData(infos, new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (callback != null) {

                        callback.jumpToSnooperAlbum();
                    }
                }
            }));
        }
        // A new adapter replaces any earlier one, and the list jumps back to the top card.
        infoAdapter = new SnooperAdapter(context, infoItems);
        infoList.setAdapter(infoAdapter);
        infoList.scrollToPosition(0);
        onItemsLoaded();
    }

    /**
     * Both buttons share this listener and are told apart by view id. The callback is optional.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == AppResources.id.snooper_info_back) {
            if (callback != null) {
                callback.onBack();
            }
        } else if (id == AppResources.id.snooper_info_set) {
            if (callback != null) {
                callback.jumpToSet();
            }
        }
    }

    public void clearContext() {

        this.context = null;
    }

    /**
     * Drops the context reference on detach. onAttachedToWindow does not restore it.
     */
    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        clearContext();
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
    }

    /**
     * Gives every item a top offset equal to space, including the first card, so there is also a
     * gap above the list. The value comes from snooper_top_padding.
     */
    public class SnoopertemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SnoopertemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
        }

    }

    private final int albumLimit = 4;
    private ImageView snooperIcon = null;
    private TextView snooperAppName = null;

}
