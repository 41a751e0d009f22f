/*
 * Feeds a flat list of recommended apps to a list view, one row per AppInfo. Each row shows the
 * app's icon and label, a hint chosen by app type, and a check drawable that reflects isSelect.
 * Row positions double as item ids, and rows are recycled through a ViewHolder stored in each
 * view's tag.
 */
package app.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevik.applock.entity.AppInfo;

import java.util.List;

public class RecommendAppAdapter extends BaseAdapter {
    public Context context;
    public List<AppInfo> apps;
    private LayoutInflater inflater;

    public RecommendAppAdapter(Context context, List<AppInfo> apps) {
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
        // Subviews are looked up once, when a row is first inflated; recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(AppResources.LayoutRes.locker_recommend_item_child, null);
            holder.title = (TextView) convertView.findViewById(AppResources.IdRes.tv_title);
            holder.advice = (TextView) convertView.findViewById(AppResources.IdRes.tv_advice);
            holder.icon = (ImageView) convertView.findViewById(AppResources.IdRes.img_icon);
            holder.checkIcon = (ImageView) convertView.findViewById(AppResources.IdRes.img_check);
            holder.checkLayout = (RelativeLayout) convertView.findViewById(AppResources.IdRes.rl_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setImageDrawable(this.apps.get(position).getAppIcon(this.context));
        holder.title.setText(this.apps.get(position).getAppLabel());
        // Types are matched exactly. Communication, Payment, Shopping and Browser each have their
        // own hint, while Social and System share one. Any other type sets no text here, and a
        // null type throws.
        if (this.apps.get(position).getAppType().equals("Communication")) {
            holder.advice.setText(this.context.getResources().getString(AppResources.StringRes.recommend_type_communication));
        } else if (this.apps.get(position).getAppType().equals("Payment")) {
            holder.advice.setText(this.context.getResources().getString(AppResources.StringRes.recommend_type_payment));
        } else if (this.apps.get(position).getAppType().equals("Shopping")) {
            holder.advice.setText(this.context.getResources().getString(AppResources.StringRes.recommend_type_shopping));
        } else if (this.apps.get(position).getAppType().equals("Browser")) {
            holder.advice.setText(this.context.getResources().getString(AppResources.StringRes.recommend_type_browser));
        } else if (this.apps.get(position).getAppType().equals("Social") || this.apps.get(position).getAppType().equals("System")) {
            holder.advice.setText(this.context.getResources().getString(AppResources.StringRes.recommend_type_social_or_system));
        }
        // The check drawable is set in both branches because a recycled row may still show the
        // other state.
        if (this.apps.get(position).isSelect()) {
            holder.checkIcon.setBackgroundResource(AppResources.DrawableRes.recommend_check_true);
        } else {
            holder.checkIcon.setBackgroundResource(AppResources.DrawableRes.recommend_check_false);
        }
        return convertView;
    }

    /**
     * Holds a row's subviews so getView can rebind it without findViewById.
     */
    public final class ViewHolder {
        public RelativeLayout checkLayout;
        public ImageView icon;
        public ImageView checkIcon;
        public TextView advice;
        public TextView title;

        public ViewHolder() {
        }
    }
}
