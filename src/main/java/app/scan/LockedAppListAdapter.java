/*
 * Drives an expandable list of apps grouped under titles. Each child row shows an app's icon,
 * label and lock check, and rows in the suggested group also show a category hint. Tapping a row
 * toggles that app through AppSelectionListener. The adapter never changes an AppInfo itself: it
 * reports the change, shows a toast and calls notifyDataSetChanged, so rows rebind from whatever
 * the listener updated. isSingleSelectionAllowed decides whether the tap first goes through an
 * ExitPermissionDialog.
 */
package app.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevik.applock.entity.AppInfo;
import com.lorbevik.applock.entity.GroupAppInfo;
import com.lorbevik.applock.mgr.PreferenceManager;

import java.util.List;

/**
 * Adapter for rendering the list of lockable applications grouped by category.
 */
public class LockedAppListAdapter extends BaseExpandableListAdapter {
    public Context context;
    public List<GroupAppInfo> groups;
    private LayoutInflater inflater;
    /**
     * One Toast is kept and reused by showLockToast, so repeated taps replace its text instead of
     * creating a new toast each time.
     */
    private Toast toast = null;
    public AppSelectionListener listener;

    public LockedAppListAdapter(List<GroupAppInfo> groups, Context context, AppSelectionListener listener) {
        this.groups = groups;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Only swaps the reference; rows show the new groups after the next notifyDataSetChanged.
     */
    public void setGroups(List<GroupAppInfo> groups) {
        this.groups = groups;
    }

    private View newChildView() {
        return inflater.inflate(AppResources.LayoutRes.locker_list_item_app, null);
    }

    private View newGroupView() {
        return inflater.inflate(AppResources.LayoutRes.locker_list_item_group, null);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    public int getChildrenCount(int groupPosition) {
        return groupPosition <= groups.size() ? groups.get(groupPosition).getList().size() : 0;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A recycled group view carries its GroupViewHolder in the tag, so only freshly inflated
        // views need findViewById.
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = newGroupView();
            holder = new GroupViewHolder();
            holder.title = (TextView) convertView.findViewById(AppResources.IdRes.tv_title);
            convertView.setTag(holder);
        }
        holder.title.setText(groups.get(groupPosition).getTitle());
        return convertView;
    }


    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView != null) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            convertView = newChildView();
            holder = new ChildViewHolder();
            holder.name = (TextView) convertView.findViewById(AppResources.IdRes.tv_name);
            holder.icon = (ImageView) convertView.findViewById(AppResources.IdRes.img_icon);
            holder.check = (ImageView) convertView.findViewById(AppResources.IdRes.img_check);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(AppResources.IdRes.rl_item);
            holder.advice = (TextView) convertView.findViewById(AppResources.IdRes.tv_advice);
            holder.divider = convertView.findViewById(AppResources.IdRes.view);
            convertView.setTag(holder);
        }
        // The list is captured as final so the click listener below acts on this group's list at
        // tap time, even if setGroups later swaps the groups before a rebind.
        GroupAppInfo groupAppInfo = this.groups.get(groupPosition);
        final List<AppInfo> list = groupAppInfo.getList();
        // The hint appears only in the group whose title text equals the suggested-group string.
        // Recycled rows from other groups have it hidden again.
        if (groupAppInfo.getTitle().equals(this.context.getResources().getString(AppResources.StringRes.recommend_group_suggested))) {
            holder.advice.setVisibility(View.VISIBLE);
            holder.advice.setText(getRecommendTypeText(list.get(childPosition).getAppType()));
        } else {
            holder.advice.setVisibility(View.GONE);
        }
        holder.name.setText(list.get(childPosition).getAppLabel());
        holder.icon.setImageDrawable(list.get(childPosition).getAppIcon(context));
        if (list.get(childPosition).isSelect()) {
            holder.check.setBackgroundResource(AppResources.DrawableRes.lock_state_true);
        } else {
            holder.check.setBackgroundResource(AppResources.DrawableRes.lock_state_false);
        }
        // The first child of each group hides its divider and later children show it. Both
        // branches are needed because rows are recycled across positions.
        if (childPosition == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind, replacing the one from the row's previous
        // position, so a tap always acts on the app currently shown.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final AppInfo app = (AppInfo) list.get(childPosition);
                // Example: this app is the only selected app in every group, and the recent-apps,
                // Bluetooth and Wi-Fi lock options are all off. The tap then opens
                // ExitPermissionDialog and toggles only if the dialog reports isGranted false. In
                // every other case the toggle happens at once.
                if (LockedAppListAdapter.this.isSingleSelectionAllowed(app.isSelect(), app.getPkgName(), groupPosition)) {
                    new ExitPermissionDialog(LockedAppListAdapter.this.context, new ExitPermissionDialog.ResultListener() {
                        public void onDismissed(boolean isGranted) {
                            if (!isGranted) {
                                if (app.isSelect()) {
                                    if (LockedAppListAdapter.this.listener != null) {
                                        LockedAppListAdapter.this.listener.onAppDeselected(app);
                                    }
                                    LockedAppListAdapter.this.showLockToast(1, app.getAppLabel());
                                } else {
                                    if (LockedAppListAdapter.this.listener != null) {
                                        LockedAppListAdapter.this.listener.onAppSelected(app);
                                    }
                                    LockedAppListAdapter.this.showLockToast(0, app.getAppLabel());
                                }
                                LockedAppListAdapter.this.listener.onSelectionChanged();
                                LockedAppListAdapter.this.notifyDataSetChanged();
                            }
                        }
                    }).show();
                    // Set as soon as the dialog is shown, before the user answers it.
                    PreferenceManager.getInstance().setShowDialogState(true);
                } else {
                    // A selected app is reported as deselected with the unlocked toast (state 1).
                    // An unselected app is reported as selected with the locked toast (state 0).
                    if (app.isSelect()) {
                        if (LockedAppListAdapter.this.listener != null) {
                            LockedAppListAdapter.this.listener.onAppDeselected(app);
                        }
                        LockedAppListAdapter.this.showLockToast(1, app.getAppLabel());
                    } else {
                        if (LockedAppListAdapter.this.listener != null) {
                            LockedAppListAdapter.this.listener.onAppSelected(app);
                        }
                        LockedAppListAdapter.this.showLockToast(0, app.getAppLabel());
                    }
                    LockedAppListAdapter.this.listener.onSelectionChanged();
                    // Rebinds visible rows so check icons reflect any isSelect change the listener
                    // made.
                    LockedAppListAdapter.this.notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * Maps an exact type string to its hint text. Social and System share one string, and any
     * other type gives an empty string. A null type throws, since equals is called on it.
     */
    public String getRecommendTypeText(String type) {
        if (type.equals("Communication")) {
            return this.context.getResources().getString(AppResources.StringRes.recommend_type_communication);
        } else if (type.equals("Payment")) {
            return this.context.getResources().getString(AppResources.StringRes.recommend_type_payment);
        } else if (type.equals("Shopping")) {
            return this.context.getResources().getString(AppResources.StringRes.recommend_type_shopping);
        } else if (type.equals("Browser")) {
            return this.context.getResources().getString(AppResources.StringRes.recommend_type_browser);
        } else if (type.equals("Social")) {
            return this.context.getResources().getString(AppResources.StringRes.recommend_type_social_or_system);
        } else if (type.equals("System")) {
            return this.context.getResources().getString(AppResources.StringRes.recommend_type_social_or_system);
        }
        return "";
    }

    /**
     * Returns true only when three things hold: the app is selected, none of the recent-apps,
     * Bluetooth or Wi-Fi lock options is on, and no other package in any group is selected. In
     * other words, the tap would unselect the last locked app. The scan stops at the first other
     * selected app it finds.
     */
    public boolean isSingleSelectionAllowed(boolean isSelected, String pkgName, int groupPosition) {
        if (!isSelected || PreferenceManager.getInstance().isLockRecentApps() || PreferenceManager.getInstance().isBluetoothLockEnable() || PreferenceManager.getInstance().isWifiLockEnable()) {
            return false;
        }
        for (int i = 0; i < this.groups.size(); i++) {
            List<AppInfo> list = this.groups.get(i).getList();
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).isSelect() && !list.get(j).getPkgName().equals(pkgName)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * lockState 1 builds the unlocked text and any other value builds the locked text, each
     * followed by a space and the app name.
     */
    public void showLockToast(int lockState, String appName) {
        String text;
        if (lockState == 1) {
            text = this.context.getString(AppResources.StringRes.lock_state_unlocked) + " " + appName;
        } else {
            text = this.context.getString(AppResources.StringRes.lock_state_locked) + " " + appName;
        }
        if (this.toast == null) {
            this.toast = Toast.makeText(this.context, text, Toast.LENGTH_SHORT);
        } else {
            this.toast.setText(text);
        }
        this.toast.show();
    }

    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return this.groups.get(groupPosition).getList().get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    /**
     * Ids are positions within their own group, so children in different groups share ids.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    /**
     * Children report not selectable; taps are handled by the listener on each row's itemLayout
     * instead.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Caches a child row's subviews in the view tag so recycled rows skip the lookups.
     */
    static class ChildViewHolder {
        TextView advice;
        ImageView check;
        RelativeLayout itemLayout;
        ImageView icon;
        TextView name;
        View divider;

        ChildViewHolder() {
        }
    }

    static class GroupViewHolder {
        TextView title;

        GroupViewHolder() {
        }
    }

    /**
     * Callback for app selection changes within the list.
     */
    public interface AppSelectionListener {
        void onAppSelected(AppInfo app);
        void onAppDeselected(AppInfo app);
        /**
         * Called after every toggle, following onAppSelected or onAppDeselected.
         */
        void onSelectionChanged();
    }
}
