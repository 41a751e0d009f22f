/*
 * Shows one app icon per package name in a RecyclerView, loading each icon through AppIconLoader
 * at bind time from the package string at that position.
 */
package com.mob.expedite.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mob.expedite.R;

import java.util.ArrayList;
import java.util.List;

import app.scan.AppIconLoader;

public class BatteryScanAdapter extends RecyclerView.Adapter {
    private Context context = null;
    private final LayoutInflater mInflater;
    private List<String> dataList = new ArrayList<>();
    private View itemView;

    public BatteryScanAdapter(Context c, List<String> list) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list need
        // a notify call to appear.
        dataList = list;
        context = c;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This field ends up holding only the most recently inflated row.
        itemView = mInflater.inflate(R.layout.item_battery_scan, parent, false);
        return new BatteryViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type check guards the cast, and onCreateViewHolder only ever returns
        // BatteryViewHolder.
        if (holder instanceof BatteryViewHolder) {
            String appPkg = dataList.get(position);
            ((BatteryViewHolder) holder).appIcon.setImageDrawable(AppIconLoader.getAppIcon(context, appPkg));
        }
    }


    class BatteryViewHolder extends RecyclerView.ViewHolder {
        private ImageView appIcon;

        public BatteryViewHolder(View itemView) {
            super(itemView);
            appIcon = (ImageView) itemView.findViewById(R.id.item_battery_img);
        }
    }
}
