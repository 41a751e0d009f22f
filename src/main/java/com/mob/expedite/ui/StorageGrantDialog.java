/*
 * A bottom-anchored dialog that lists five fixed cleaning categories, each with a title and an
 * icon, in a vertical RecyclerView. It forwards the user's choice to the IDialogCallBack passed to
 * the constructor. onCreate sets the layout, loadItems fills the list, and then setupListeners
 * builds the adapter that reads it. Both clean controls call onPostive, while the back area and
 * the back key call onNegePostive.
 */
package com.mob.expedite.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.expedite.Iface.IDialogCallBack;
import com.mob.expedite.R;

import java.util.ArrayList;
import java.util.List;

import app.scan.CallbackDialog;

public class StorageGrantDialog extends CallbackDialog {

    RecyclerView recyclerView;
    List<StorageItem> items;
    public StorageGrantDialog(Context context, IDialogCallBack callBack) {
        super(context, R.style.Dialog_Fullscreen_with_title, callBack);

        // Anchors the dialog window to the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_storage_grant,null);
        setContentView(R.layout.dialog_storage_grant);
        setupViews();
    }

    private void setupViews() {
        // loadItems must run first, because the adapter built in setupListeners reads items, and
        // getItemCount returns 0 while items is null.
        loadItems(getContext());
        setupListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key reports a negative choice, then falls through to the default case
                // and on to Dialog's own key handling.
                if (callback != null) {
                    callback.onNegePostive();
                }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    void setupListeners() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_clean_vw);
        StorageAdapter adapter = new StorageAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The button and the text both act as the positive control; none of these handlers
        // dismisses the dialog itself.
        findViewById(R.id.bt_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPostive();
                }
            }
        });
        findViewById(R.id.tv_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPostive();
                }
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onNegePostive();
                }
            }
        });
    }

    void loadItems(Context context) {
        // Builds the list only when it is missing or empty, so a second call adds no duplicates.
        // The entries appear in this order: cache, ad, APK, junk, RAM.
        if (items == null || items.size() <= 0) {
            items = new ArrayList<StorageItem>();
            StorageItem storage = new StorageItem();
            storage.title = context.getResources().getString(R.string.clean_title_cache);
            storage.iconRes = R.drawable.unwanter_storage;
            items.add(storage);

            storage = new StorageItem();
            storage.title = context.getResources().getString(R.string.clean_title_ad);
            storage.iconRes = R.drawable.ad_storage;
            items.add(storage);

            storage = new StorageItem();
            storage.title = context.getResources().getString(R.string.clean_title_apk);
            storage.iconRes = R.drawable.apk_storage;
            items.add(storage);

            storage = new StorageItem();
            storage.title = context.getResources().getString(R.string.clean_title_junk);
            storage.iconRes = R.drawable.junk_storage;
            items.add(storage);

            storage = new StorageItem();
            storage.title = context.getResources().getString(R.string.clean_title_ram);
            storage.iconRes = R.drawable.ram_storage;
            items.add(storage);
        }
    }

    /**
     * One row's data: a title from string resources and a drawable resource id.
     */
    class StorageItem {
        public String title;
        public int iconRes;
    }

    class StorageAdapter extends RecyclerView.Adapter{
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the XML root's layout params are not applied; the
            // explicit params make each row fill the width and wrap its height.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clean, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new StorageHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only StorageHolder instances.
            StorageHolder storageHolder = (StorageHolder) holder;
            StorageItem item = items.get(position);
            storageHolder.mTv.setText(item.title);
            storageHolder.mIcon.setImageResource(item.iconRes);
        }

        @Override
        public int getItemCount() {
            return items != null? items.size(): 0;
        }
    }

    class StorageHolder extends RecyclerView.ViewHolder implements View.OnClickListener ,View.OnLongClickListener{
        public TextView mTv;
        private final ImageView mIcon;
        public StorageHolder(View itemView) {
            super(itemView);
            mTv = (TextView) itemView.findViewById(R.id.recycler_view_title);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_item_icon);
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }
}
