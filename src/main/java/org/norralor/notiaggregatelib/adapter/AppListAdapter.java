/*
 * A RecyclerView adapter that lists apps, each with a checkbox that marks whether the package's
 * notifications are shielded. The constructor copies the given list, so later changes to the
 * caller's list do not show here. Binding fills the label, icon and checkbox from each
 * AppInfoBean. A tap shows a toast, updates the bean, records the change through DataMgr and sends
 * a local "history_bean_list_update" broadcast carrying the package name and an add/remove flag.
 */
package org.norralor.notiaggregatelib.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.norralor.notiaggregatelib.data.AppInfoBean;
import org.norralor.notiaggregatelib.mgr.DataMgr;
import org.norralor.notiaggregatelib.mgr.ToastMgr;

import app.scan.R;

public class AppListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Final and filled only in the constructor; after that, only the isShield value of its entries
     * changes.
     */
    private final ArrayList<AppInfoBean> items = new ArrayList<>();

    public AppListAdapter(Context context, final ArrayList<AppInfoBean> items) {
        this.context = context;
        this.items.clear();
        this.items.addAll(items);
        // ToastMgr is initialised here so that showToast can display toasts later.
        ToastMgr.builder.init(context);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.setting_activity_data_container_item, parent, false);
        return new AppViewHolder(view);
    }

    /**
     * 当一个新项目加载时，将调用此方法.
     *
     * @param holder the view holder to bind
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder returns only AppViewHolder instances, so this cast holds.
        bindViewHolder((AppViewHolder) holder, position);
    }

    public void bindViewHolder(final AppViewHolder holder, final int position) {
        final AppInfoBean item = items.get(position);

        // A null entry leaves the holder as it was last bound, including its old click listener.
        if (null != item) {
            holder.label.setText(item.name);
            holder.icon.setImageDrawable(item.icon);
            holder.checkBox.setChecked(item.isShield);

            //勾选状态变化时提示，并更新拦截列表，同时广播通知历史列表更新
            holder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click has already toggled the checkbox, so this reads the new state.
                    boolean ischecked = holder.checkBox.isChecked();
                    // The package comes from the position captured at bind time and the name and
                    // icon come from the captured item; both point to the same entry because the
                    // list never changes after construction.
                    String packageName = items.get(position).packageName;

                    showToast(ischecked, item.name, item.icon);
                    item.isShield = ischecked;
                    updateHistory(ischecked, packageName);
                }
            });
        }

    }

    private void updateHistory(boolean isChecked, String packageName) {
        // Both branches send the same action and package name; is_add_historybean tells receivers
        // whether the package was added to or removed from the shield list.
        if (isChecked) {
            DataMgr.getInstance().addShieldPackage(context, packageName);
            Intent intent = new Intent("history_bean_list_update");
            intent.putExtra("is_add_historybean", true);
            intent.putExtra("update_pack_name", packageName);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        } else {
            DataMgr.getInstance().removeShieldPackage(context, packageName);
            Intent intent = new Intent("history_bean_list_update");
            intent.putExtra("is_add_historybean", false);
            intent.putExtra("update_pack_name", packageName);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }


    private void showToast(boolean isChecked, String appName, Drawable appIcon) {
        String text;
        if (isChecked) {
            // Both format strings take the app name as their only argument.
            text = String.format(context.getResources().getString(R.string.toast_is_checked), appName);

        } else {
            text = String.format(context.getResources().getString(R.string.toast_is_unchecked), appName);
        }

        ToastMgr.builder.display(text, appIcon);
    }


    /**
     * 返回列表中的项目总数.
     *
     * @return Item count.
     */
    @Override
    public int getItemCount() {
        // Counts the adapter's own copy of the list, not the caller's.
        return items.size();
    }


}
