/*
 * Lists apps in a plain list view. Each row shows the app's icon and label with a fixed success
 * lock drawable, whether or not the app is selected. Rows are recycled through a ViewHolder kept
 * in each view's tag, and positions serve as item ids.
 */
package app.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevik.applock.entity.AppInfo;

import java.util.List;

public class SuccessAppAdapter extends BaseAdapter {
    public Context context;
    /**
     * Held by reference; changes to the list appear after notifyDataSetChanged.
     */
    public List<AppInfo> apps;
    private LayoutInflater inflater;

    public SuccessAppAdapter(Context context, List<AppInfo> apps) {
        this.apps = apps;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public int getCount() {
        return this.apps.size();
    }

    public Object getItem(int position) {
        return this.apps.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Subviews are found once per inflated row; recycled rows take the holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(AppResources.LayoutRes.locker_list_item_success_app, null);
            holder.name = (TextView) convertView.findViewById(AppResources.IdRes.tv_name);
            holder.icon = (ImageView) convertView.findViewById(AppResources.IdRes.img_icon);
            holder.checkIcon = (ImageView) convertView.findViewById(AppResources.IdRes.img_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setImageDrawable(this.apps.get(position).getAppIcon(this.context));
        holder.name.setText(this.apps.get(position).getAppLabel());
        // The same drawable is set for every row, so isSelect plays no part in this list.
        holder.checkIcon.setBackgroundResource(AppResources.DrawableRes.success_lock_state);
        return convertView;
    }

    public final class ViewHolder {
        public ImageView icon;
        public ImageView checkIcon;
        public TextView name;

        public ViewHolder() {
        }
    }
}
