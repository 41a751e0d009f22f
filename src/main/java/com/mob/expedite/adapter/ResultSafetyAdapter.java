/*
 * Adapter with no rows: getItemCount returns 0, so RecyclerView does not call the create or bind
 * methods, and a list using it displays nothing.
 */
package com.mob.expedite.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ResultSafetyAdapter extends RecyclerView.Adapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {
        private ImageView appIcon;

        public ResultViewHolder(View itemView) {
            super(itemView);
        }
    }
}
