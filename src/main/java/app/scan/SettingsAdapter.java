/*
 * Renders the settings screen as an expandable list built from SettingGroupInfo groups. Every call
 * inflates a new view instead of reusing convertView, so listeners attached during binding belong
 * to that view alone. Group 0's children are drawn as the relock-mode radio pair and other
 * children as title-and-description rows. The fingerprint entry gets a switch, and so does the
 * intruder selfie group header. Preference changes are saved the moment a control changes, and row
 * taps go to the ItemClickListener set through setClickListener.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevik.applock.entity.SettingGroupInfo;
import com.lorbevik.applock.entity.SettingItemInfo;
import com.lorbevik.applock.mgr.PreferenceManager;

import java.util.List;

/**
 * Adapter for expandable list of locker settings.
 */
public class SettingsAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ItemClickListener clickListener;
    /**
     * Group and item names are string resource ids, resolved through resolveString when bound.
     */
    private List<SettingGroupInfo> groups;

    /**
     * Listener for item clicks inside the settings list.
     */
    public interface ItemClickListener {
        /**
         * Called when an item is selected.
         */
        void onItemClick(int itemType, int groupPosition, int childPosition);
    }

    public SettingsAdapter(Context context, List<SettingGroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public int getGroupCount() {
        return groups.size();
    }

    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.locker_item_setting_group, null);
        bindGroupHeader(view, groupPosition);
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        // Every child of group 0, whatever its position, gets the same radio layout bound to the
        // current relock mode.
        if (groupPosition == 0) {
            view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.locker_item_setting_radio_group, null);
            bindRelockOptions(view);
        } else {
            view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.locker_item_setting_child, null);
            bindChildItem(view, groupPosition, childPosition);
        }
        return view;
    }

    private void bindGroupHeader(View view, int groupPosition) {
        TextView title = view.findViewById(AppResources.IdRes.tv_title);
        SwitchCompat switchCompat = view.findViewById(AppResources.IdRes.switchCompat);
        SettingGroupInfo groupInfo = groups.get(groupPosition);
        title.setText(resolveString(groupInfo.getGroupName()));
        // Group names are compared as int ids, and only the intruder selfie header shows its
        // switch.
        if (groupInfo.getGroupName() == SettingGroupInfo.GroupContent.INTRUDER_SELFIE) {
            // Show switch for managing the intruder selfie setting.
            switchCompat.setChecked(PreferenceManager.getInstance().isIntruderSelfieStatus());
            switchCompat.setVisibility(View.VISIBLE);
            // The listener is attached after setChecked, so setting the stored value on bind does
            // not write it back. Each later toggle saves the new state at once.
            switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PreferenceManager.getInstance().setIntruderSelfieStatus(isChecked);
                }
            });
        } else {
            switchCompat.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the radio buttons for the re-lock behavior and toggles the chosen mode.
     */
    private void bindRelockOptions(View view) {
        final RelativeLayout itemLayoutOne = view.findViewById(AppResources.IdRes.rl_item_one);
        final RelativeLayout itemLayoutTwo = view.findViewById(AppResources.IdRes.rl_item_two);
        final ImageView checkOne = view.findViewById(AppResources.IdRes.checkbox_one);
        final ImageView checkTwo = view.findViewById(AppResources.IdRes.checkbox_two);
        // Option one is marked when the stored mode equals the SCREEN_OFF ordinal; any other
        // stored value marks option two.
        if (PreferenceManager.getInstance().getRelockMode() == PreferenceManager.RelockMode.SCREEN_OFF.ordinal()) {
            checkOne.setImageResource(AppResources.DrawableRes.setting_item_selected);
            checkTwo.setImageResource(AppResources.DrawableRes.setting_item_unselected);
        } else {
            checkOne.setImageResource(AppResources.DrawableRes.setting_item_unselected);
            checkTwo.setImageResource(AppResources.DrawableRes.setting_item_selected);
        }
        // Each tap updates both check images on the spot and saves the mode through
        // LockerController, without rebinding the list.
        itemLayoutOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkOne.setImageResource(AppResources.DrawableRes.setting_item_selected);
                checkTwo.setImageResource(AppResources.DrawableRes.setting_item_unselected);
                LockerController.setRelockMode(PreferenceManager.RelockMode.SCREEN_OFF);
            }
        });
        itemLayoutTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkOne.setImageResource(AppResources.DrawableRes.setting_item_unselected);
                checkTwo.setImageResource(AppResources.DrawableRes.setting_item_selected);
                LockerController.setRelockMode(PreferenceManager.RelockMode.QUTTING);
            }
        });
    }

    private void bindChildItem(View view, final int groupPosition, final int childPosition) {
        final SwitchCompat settingSwitch = view.findViewById(AppResources.IdRes.cb_action);
        RelativeLayout itemLayout = view.findViewById(AppResources.IdRes.rl_check);
        TextView name = view.findViewById(AppResources.IdRes.tv_name);
        TextView desc = view.findViewById(AppResources.IdRes.tv_desc);
        View eView = view.findViewById(AppResources.IdRes.view_line);
        // Only the first child hides its divider. No else branch is needed because each child view
        // is newly inflated.
        if (childPosition == 0) {
            eView.setVisibility(View.GONE);
        }
        final SettingItemInfo itemInfo = (SettingItemInfo) groups.get(groupPosition).getItems().get(childPosition);
        name.setText(resolveString(itemInfo.getTitle()));
        // A content id of -1 means the item has no description, so the description view is hidden.
        if (itemInfo.getContent() != -1) {
            desc.setText(resolveString(itemInfo.getContent()));
        } else {
            desc.setVisibility(View.GONE);
        }
        if (itemInfo.getTitle() == SettingItemInfo.ItemContent.FINGERPRINT) {
            // Only the fingerprint entry shows an on/off switch instead of the check layout.
            settingSwitch.setVisibility(View.VISIBLE);
            itemLayout.setVisibility(View.GONE);
            settingSwitch.setChecked(FingerprintHelper.getInstance().isFingerprintEnabled());
            // A click listener is used rather than a checked-change listener, so the setChecked
            // calls made on bind and when reverting do not trigger it. By the time onClick runs
            // the switch has already toggled, so isChecked is the state the user asked for.
            settingSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (settingSwitch.isChecked()) {
                        // Example: turning the switch on with no fingerprint enrolled flips it
                        // back off, leaves the setting disabled and shows the dialog. With a
                        // fingerprint enrolled, the setting is enabled instead.
                        if (!FingerprintHelper.getInstance().hasFingerprintEnrolled()) {
                            settingSwitch.setChecked(false);
                            FingerprintDialog fingerprintDialog = new FingerprintDialog(context);
                            fingerprintDialog.setListener(new FingerprintDialog.Listener() {
                                public void onOk() {
                                    // OK opens the system settings screen; cancel does nothing.
                                    Intent intent = new Intent("android.settings.SETTINGS");
                                    intent.setFlags(268435456);
                                    context.startActivity(intent);
                                }

                                public void onCancel() {
                                }
                            });
                            fingerprintDialog.show();
                        } else {
                            FingerprintHelper.getInstance().setFingerprintEnabled(true);
                        }
                    } else {
                        FingerprintHelper.getInstance().setFingerprintEnabled(false);
                    }
                }
            });
        } else {
            itemLayout.setVisibility(View.VISIBLE);
            settingSwitch.setVisibility(View.GONE);
        }
        // A tap anywhere on the row reports the item's title id as its type, along with its
        // positions. setClickListener must have been called before any tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onItemClick(itemInfo.getTitle(), groupPosition, childPosition);
            }
        });
    }

    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return this.groups.get(groupPosition).getItems().get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    /**
     * Children report not selectable, so taps reach only the listeners attached in bindChildItem
     * and bindRelockOptions.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Throws Resources.NotFoundException for an id that is not a string resource. A -1 id must
     * therefore be filtered out first, as bindChildItem does for content.
     */
    private String resolveString(int resId) {
        return this.context.getResources().getString(resId);
    }
}
