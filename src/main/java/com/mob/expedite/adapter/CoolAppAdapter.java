/*
 * Lists processes as rows with an icon, a name and a check mark image, and lets the user toggle
 * which entries are selected. Selection lives on each ProcessInfoWrapper, so it survives
 * recycling: every bind redraws the check mark from that flag and re-attaches listeners that flip
 * it. The item count adds one trailing row that binds blank. The list stays null, giving no rows,
 * until addAppItems is called.
 */
package com.mob.expedite.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

import app.scan.ProcessInfo2;

public class CoolAppAdapter extends RecyclerView.Adapter<CoolAppAdapter.CoolingAppViewHolder> {
    private Context mContext;
    /**
     * Null until the first addAppItems call; getItemCount relies on this to report 0.
     */
    private List<AppEntity.ProcessInfoWrapper> mUsingCpuProcesses;

    public CoolAppAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends rather than replaces and sends no change notification, so the caller must notify the
     * adapter after adding.
     */
    public void addAppItems(List<AppEntity.ProcessInfoWrapper> data) {
        if (mUsingCpuProcesses == null) {
            mUsingCpuProcesses = new ArrayList<>();
        }
        mUsingCpuProcesses.addAll(data);
    }

    @Override
    public CoolingAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cooling_app_item, parent, false);
        return new CoolingAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CoolingAppViewHolder holder, int position) {
        // Positions past the data belong to the extra trailing row from getItemCount: its views
        // are hidden and the row click is removed, so a recycled holder shows nothing. Example: 3
        // entries give 4 rows, and position 3 lands here.
        if (position >= mUsingCpuProcesses.size()) {
            holder.appIcon.setVisibility(View.INVISIBLE);
            holder.appName.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(null);
        } else {
            // Visibility is restored because this holder may previously have shown the blank
            // trailing row.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.appIcon.setVisibility(View.VISIBLE);
            holder.appName.setVisibility(View.VISIBLE);
            // Final copies let the listeners below reach this wrapper and holder; each bind
            // replaces all four listeners with ones for the current entry.
            final AppEntity.ProcessInfoWrapper wrapper = mUsingCpuProcesses.get(position);
            final ProcessInfo2 processInfo = wrapper.processInfo;

            holder.appIcon.setImageDrawable(wrapper.appIcon);
            holder.appName.setText(processInfo.getAppName());
        /* 按选中状态设置勾选框 */
            if (wrapper.selected) {
                holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
            }
            // The check mark, the name, the icon and the whole row each flip the same flag and
            // redraw only the check mark, so a tap on any of them selects or clears the entry
            // without a rebind.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wrapper.selected = !wrapper.selected;

                    if (wrapper.selected) {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
                    } else {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
                    }
                }
            });
            holder.appName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wrapper.selected = !wrapper.selected;

                    if (wrapper.selected) {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
                    } else {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
                    }
                }
            });
            holder.appIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wrapper.selected = !wrapper.selected;

                    if (wrapper.selected) {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
                    } else {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wrapper.selected = !wrapper.selected;

                    if (wrapper.selected) {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
                    } else {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 entries give 6 rows, the extra one being the blank trailing row; a non-null
        // empty list still gives 1.
        return mUsingCpuProcesses == null ? 0 : mUsingCpuProcesses.size() + 1;
    }

    static class CoolingAppViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon;
        TextView appName;
        ImageView checkBox;

        public CoolingAppViewHolder(View itemView) {
            super(itemView);
            appIcon = (ImageView) itemView.findViewById(R.id.cooling_app_icon);
            appName = (TextView) itemView.findViewById(R.id.cooling_app_name);
            checkBox = (ImageView) itemView.findViewById(R.id.img_check);
        }
    }

}
