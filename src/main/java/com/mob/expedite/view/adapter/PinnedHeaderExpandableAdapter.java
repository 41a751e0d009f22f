/*
 * Adapts a list of scanned junk groups (JunkHeadInfo), each holding a junkInfoList of BaseJunkItem
 * children, to a two-level expandable list with check marks on both levels. A tap on a child flips
 * that item and then sets the group's choosed flag to whether any child is still selected. A tap
 * on a group row, or on the pinned header through checkViewClick, either selects every child or
 * clears them all. Each change edits the shared list in place, calls notifyDataSetChanged, then
 * tells the JunkChoosedChangeListener. The HeaderAdapter methods let the pinned list ask for
 * header state, fill the header view and store per-group click status.
 */
package com.mob.expedite.view.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.expedite.R;
import com.mob.expedite.entity.JunkHeadInfo;
import com.mob.expedite.view.listview.PinnedHeaderExpandableListView;

import java.util.List;

import app.scan.BaseJunkItem;
import app.scan.DeviceUtils;
import app.scan.JunkCleanManager;

public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

    private Context context;
    private JunkChoosedChangeListener junkChoosedChangeListener;
    /**
     * The caller's list is stored by reference, so selection changes made here are visible to the
     * caller and its changes show here.
     */
    private List<JunkHeadInfo> junkHeadInfos;//扫描的垃圾文件列表
    private LayoutInflater inflater;//布局对象
    /**
     * Keyed by group position and written only by the list view through setGroupClickStatus; a
     * group that was never written reads as 0.
     */
    private SparseIntArray groupClickStatus = new SparseIntArray();//点击状态
    /**
     * Used only by getHeaderState, to ask whether a group is expanded.
     */
    private PinnedHeaderExpandableListView listView;//指定的一个listview

    /**
     * Set this before any click. The group-row handlers and checkViewClick call the listener
     * without a null check.
     */
    public void setJunkChoosedChangeListener(JunkChoosedChangeListener junkChoosedChangeListener) {
        this.junkChoosedChangeListener = junkChoosedChangeListener;
    }

    public PinnedHeaderExpandableAdapter(List<JunkHeadInfo> junkHeadInfos, Context context, PinnedHeaderExpandableListView listView) {

        this.junkHeadInfos = junkHeadInfos;
        // 初始化
        this.context = context;
        this.listView = listView;
        // Cached so each new row inflation reuses one inflater built from the given context.
        inflater = LayoutInflater.from(this.context);
    }

    //返回相应的子项对象
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Has no bounds check, so a position outside either list throws.
        return junkHeadInfos.get(groupPosition).junkInfoList.get(childPosition);
    }

    //返回相应子项的id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports the same id, 0.
        return 0;
    }

    //返回子项的句柄，这里要子项的UI设置对应的处理业务
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        // A recycled convertView carries its holder in its tag, so findViewById runs only for
        // newly inflated rows.
        ChildViewHolder holder;
        if (convertView != null) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            convertView = inflateChildView();
            holder = new ChildViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.checkView = (ImageView) convertView.findViewById(R.id.img_check);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            holder.adviceView = (TextView) convertView.findViewById(R.id.tv_advice);
            holder.checkLayout = (RelativeLayout) convertView.findViewById(R.id.rl_check);
            convertView.setTag(holder);
        }
        //位置越界时不填充数据
        if (groupPosition >= junkHeadInfos.size()
                || junkHeadInfos.get(groupPosition).junkInfoList == null
                || childPosition >= junkHeadInfos.get(groupPosition).junkInfoList.size()) {
            return convertView;
        }
        holder.titleView.setText(junkHeadInfos.get(groupPosition).junkInfoList.get(childPosition).getLabel());
        holder.sizeView.setText(DeviceUtils.formatSizeWithUnit(junkHeadInfos.get(groupPosition).junkInfoList.get(childPosition).getSize()));

        // The advice text follows the item's default selection, not its current one. An item
        // selected by default still shows the clean advice after the user unchecks it.
        if (junkHeadInfos.get(groupPosition).junkInfoList.get(childPosition).isDefaultSelected()) {
            holder.adviceView.setText(this.context.getResources().getString(R.string.clean_title_advice_clean));
        } else {
            holder.adviceView.setText(this.context.getResources().getString(R.string.clean_title_advice_keep));
        }
        if (junkHeadInfos.get(groupPosition).junkInfoList.get(childPosition).isSelected()) {
            holder.checkView.setBackgroundResource(R.drawable.clean_check_true);
        } else {
            holder.checkView.setBackgroundResource(R.drawable.clean_check_false);
        }

        holder.iconView.setImageDrawable(junkHeadInfos.get(groupPosition).junkInfoList.get(childPosition).getIcon());

        // Listeners are set again on every bind, and the final positions they capture make a
        // recycled view act on the item it now shows.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown here, such as from a list that shrank since the row was
                // bound or a missing listener, is caught and ends the click quietly.
                try {
                    junkHeadInfos.get(groupPosition).junkInfoList.get(childPosition).setSelected(!junkHeadInfos.get(groupPosition).junkInfoList.get(childPosition).isSelected());
                    // Group choosed means at least one child is selected. With three children and
                    // one selected, unchecking that one leaves the group unchosen.
                    boolean isCheck = false;
                    for (BaseJunkItem info : junkHeadInfos.get(groupPosition).junkInfoList) {
                        if (info.isSelected()) {
                            isCheck = true;
                            break;
                        }
                    }
                    junkHeadInfos.get(groupPosition).setChoosed(isCheck);
                    // Redraws the rows before the listener runs, so the group check mark and
                    // header match the model when the listener reads it.
                    notifyDataSetChanged();
                    junkChoosedChangeListener.onJunkChoosedChange();
                } catch (Exception e) {
                }

            }
        });
        // Same toggle as the check icon, so a tap anywhere in the wider check area behaves the
        // same.
        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    junkHeadInfos.get(groupPosition).junkInfoList.get(childPosition).setSelected(!junkHeadInfos.get(groupPosition).junkInfoList.get(childPosition).isSelected());
                    boolean isCheck = false;
                    for (BaseJunkItem info : junkHeadInfos.get(groupPosition).junkInfoList) {
                        if (info.isSelected()) {
                            isCheck = true;
                            break;
                        }
                    }
                    junkHeadInfos.get(groupPosition).setChoosed(isCheck);
                    notifyDataSetChanged();
                    junkChoosedChangeListener.onJunkChoosedChange();
                } catch (Exception e) {
                }
            }
        });

        return convertView;
    }

    //返回子类项的数量
    @Override
    public int getChildrenCount(int groupPosition) {

        // Expects a non-null junkInfoList for every group.
        return junkHeadInfos.get(groupPosition).junkInfoList.size();
    }

    //返回该组所对应的对象
    @Override
    public Object getGroup(int groupPosition) {

        return junkHeadInfos.get(groupPosition);
    }

    //返回该数的组数
    @Override
    public int getGroupCount() {
        return junkHeadInfos.size();
    }

    //返回组的id
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    //返回组的句柄，这里设置了组项的UI处理业务
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Same holder reuse as child rows.
        GroupViewHolder holder;
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = inflateGroupView();
            holder = new GroupViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.groupIconView = (ImageView) convertView.findViewById(R.id.groupIcon);
            holder.checkView = (ImageView) convertView.findViewById(R.id.img_check);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.checkLayout = (RelativeLayout) convertView.findViewById(R.id.rl_check);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_icon);
            convertView.setTag(holder);
        }

        // The arrow image tracks whether the group is expanded.
        if (isExpanded) {
            holder.groupIconView.setImageResource(R.drawable.btn_browser_down);
        } else {
            holder.groupIconView.setImageResource(R.drawable.btn_browser);
        }

        holder.titleView.setText(junkHeadInfos.get(groupPosition).getTitle());
        // A global flag from JunkCleanManager picks between a group icon and the size text.
        if (JunkCleanManager.getInstance().isShowGroupIcon()) {
            holder.sizeView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setBackgroundResource(junkHeadInfos.get(groupPosition).getImgId());
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.sizeView.setVisibility(View.VISIBLE);
        }
        // The size is set even while the text is hidden, so it is current if the flag later
        // changes.
        holder.sizeView.setText(DeviceUtils.formatSizeWithUnit(junkHeadInfos.get(groupPosition).getTotal()));
        // Until getIsOver is true, the row shows a progress bar in place of the check icon.
        if (junkHeadInfos.get(groupPosition).getIsOver()) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            if (junkHeadInfos.get(groupPosition).isChoosed()) {
                holder.checkView.setBackgroundResource(R.drawable.clean_check_true);
            } else {
                holder.checkView.setBackgroundResource(R.drawable.clean_check_false);
            }
        } else {
            holder.checkView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        }

        // Re-attached on every bind with the current groupPosition captured.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag is true when every child is selected. An empty list leaves it true.
                boolean flag = true;
                for (BaseJunkItem info : junkHeadInfos.get(groupPosition).junkInfoList) {
                    if (!info.isSelected()) {
                        flag = false;
                        break;
                    }
                }

                // If choosed but not every child is selected, select all. If choosed and all are
                // selected, clear all. If not choosed, select all. Example: 2 of 3 selected makes
                // choosed true, so one tap selects all 3 and a second tap clears them.
                if (junkHeadInfos.get(groupPosition).isChoosed()) {
                    if (!flag) {
                        for (BaseJunkItem informations : junkHeadInfos.get(groupPosition).junkInfoList) {
                            informations.setSelected(true);
                        }
                        junkHeadInfos.get(groupPosition).setChoosed(true);
                    } else {
                        for (BaseJunkItem informations : junkHeadInfos.get(groupPosition).junkInfoList) {
                            informations.setSelected(false);
                        }
                        junkHeadInfos.get(groupPosition).setChoosed(false);
                    }
                } else {
                    for (BaseJunkItem informations : junkHeadInfos.get(groupPosition).junkInfoList) {
                        informations.setSelected(true);
                    }
                    junkHeadInfos.get(groupPosition).setChoosed(true);
                }
                notifyDataSetChanged();
                junkChoosedChangeListener.onJunkChoosedChange();
            }
        });

        // Gives the wider check area the same select-all or clear-all behaviour as the icon.
        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flag = true;
                for (BaseJunkItem info : junkHeadInfos.get(groupPosition).junkInfoList) {
                    if (!info.isSelected()) {
                        flag = false;
                        break;
                    }
                }
                if (junkHeadInfos.get(groupPosition).isChoosed()) {
                    if (!flag) {
                        for (BaseJunkItem informations : junkHeadInfos.get(groupPosition).junkInfoList) {
                            informations.setSelected(true);
                        }
                        junkHeadInfos.get(groupPosition).setChoosed(true);
                    } else {
                        for (BaseJunkItem informations : junkHeadInfos.get(groupPosition).junkInfoList) {
                            informations.setSelected(false);
                        }
                        junkHeadInfos.get(groupPosition).setChoosed(false);
                    }

                } else {
                    for (BaseJunkItem informations : junkHeadInfos.get(groupPosition).junkInfoList) {
                        informations.setSelected(true);
                    }
                    junkHeadInfos.get(groupPosition).setChoosed(true);
                }
                notifyDataSetChanged();
                junkChoosedChangeListener.onJunkChoosedChange();
            }
        });

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    //子项是否可选中，如果需要设置子项的点击事件，需要返回true
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }

    //子项视图缓存
    static class ChildViewHolder {
        TextView titleView;
        ImageView iconView;
        ImageView checkView;
        TextView sizeView;
        TextView adviceView;
        RelativeLayout checkLayout;
    }

    /**
     * Holds a group row's view lookups, including the expand arrow and the progress bar shown
     * while scanning.
     */
    static class GroupViewHolder {
        TextView titleView;
        TextView sizeView;
        ImageView groupIconView;
        ImageView checkView;
        ImageView iconView;
        ProgressBar progressBar;
        RelativeLayout checkLayout;
    }

    /**
     * Inflated with no parent, so the list view supplies the row's layout parameters.
     */
    private View inflateChildView() {
        return inflater.inflate(R.layout.clean_item_child, null);
    }

    private View inflateGroupView() {
        return inflater.inflate(R.layout.clean_item_group, null);

    }

    // 头部状态: 2 被推上去, 0 隐藏, 1 可见
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Index of the last child. For an empty group it is -1, so a group row (childPosition -1)
        // returns 2 before the collapsed check runs.
        final int childCount = getChildrenCount(groupPosition) - 1;

        if (childPosition == childCount) {
            // Header state 2: the top row is the group's last child, so the next group's header
            // pushes the pinned header up. With 4 children, childPosition 3 gives 2.
            return 2;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            // Header state 0: the top row is a collapsed group header.
            return 0;
        } else {
            return 1;
        }

    }

    @Override
    public void configureHeader(View header, int groupPosition,
                                int childPosition, int alpha) {
        // Fills the pinned header with the group's title, total size and check mark. The alpha
        // argument is not used.
        String groupData = junkHeadInfos.get(groupPosition).getTitle();
        ((TextView) header.findViewById(R.id.groupto)).setText(groupData);

        ((TextView) header.findViewById(R.id.tv_size)).setText(DeviceUtils.formatSizeWithUnit(junkHeadInfos.get(groupPosition).getTotal()));
        if (junkHeadInfos.get(groupPosition).isChoosed()) {
            ((ImageView) header.findViewById(R.id.img_check)).setBackgroundResource(R.drawable.clean_check_true);
        } else {
            ((ImageView) header.findViewById(R.id.img_check)).setBackgroundResource(R.drawable.clean_check_false);
        }
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {

        // Overwrites any earlier status for the same group.
        groupClickStatus.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // Checks that the key is present, so a group that was never recorded returns 0.
        if (groupClickStatus.indexOfKey(groupPosition) >= 0) {
            return groupClickStatus.get(groupPosition);
        } else {
            return 0;
        }
    }

    @Override
    public void checkViewClick(int groupPosition) {
        boolean flag = true;
        for (BaseJunkItem info : junkHeadInfos.get(groupPosition).junkInfoList) {
            if (!info.isSelected()) {
                flag = false;
                break;
            }
        }

        if (junkHeadInfos.get(groupPosition).isChoosed()) {
            if (!flag) {
                for (BaseJunkItem informations : junkHeadInfos.get(groupPosition).junkInfoList) {
                    informations.setSelected(true);
                }
                junkHeadInfos.get(groupPosition).setChoosed(true);
            } else {
                for (BaseJunkItem informations : junkHeadInfos.get(groupPosition).junkInfoList) {
                    informations.setSelected(false);
                }
                junkHeadInfos.get(groupPosition).setChoosed(false);
            }

        } else {
            for (BaseJunkItem informations : junkHeadInfos.get(groupPosition).junkInfoList) {
                informations.setSelected(true);
            }
            junkHeadInfos.get(groupPosition).setChoosed(true);
        }
        notifyDataSetChanged();
        junkChoosedChangeListener.onJunkChoosedChange();
    }

    /**
     * Notified after every selection change, after the adapter has already called
     * notifyDataSetChanged.
     */
    public interface JunkChoosedChangeListener {
        public void onJunkChoosedChange();
    }
}
