/*
 * Shows the installed apps that the last scan flagged, for which SecurityConfigCache reports no
 * white-list entry, grouped as "virus" and "risks", and lets the user select and resolve them.
 * onCreate binds the header and starts loading through TaskExecutor2. The load fills
 * groupWhiteList and posts message 0, and only then does the handler build the list, attach
 * listeners and apply the screen state. The state moves between EMPTY, EDITABLE and EDITING. In
 * EDITING, checkboxes and select-all fill removelists, and the delete action passes it to
 * ScanManager.resolveRisks and drops those apps from the groups.
 */
package com.mob.expedite.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.expedite.AvlConstants;
import com.mob.expedite.R;
import com.mob.expedite.entity.GroupWhiteList;
import com.mob.expedite.entity.info.AppInfo;
import com.mob.expedite.mgr.ScanManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.scan.AppIconLoader;
import app.scan.AppInfo2;
import app.scan.SecurityConfigCache;
import app.scan.TaskExecutor2;
import com.lorbevik.applock.activity.ThemableActivity;

public class WhiteListActivity extends ThemableActivity implements View.OnClickListener {
    /**
     * The state field holds one of these three values. The background load writes 0 or 1 directly,
     * which match EMPTY and EDITABLE.
     */
    private final int EMPTY = 0;
    private final int EDITABLE = 1;
    private final int EDITING = 2;
    private int state;
    private RelativeLayout mBack;
    private LinearLayout mEmpty;
    private ExpandableListView mRecycler;
    private ImageView mEdit, mSelectAll, mBackIcon;
    private GroupAdapter mAdapter;
    private List<AppInfo> whitelists = new ArrayList<>();
    /**
     * Apps the user has checked, kept free of duplicates by initRemoveList. On delete it goes to
     * resolveRisks, and it is emptied by handleSelectedDatas and cancelSelectDatas.
     */
    private List<AppInfo> removelists = new ArrayList<>();
    /**
     * Holds at most two groups, with "virus" before "risks", and each is added only when it has
     * apps. The adapter reads this list directly on every call.
     */
    private List<GroupWhiteList> groupWhiteList = new ArrayList<>();
    private ProgressBar mLoadingProgress;
    /**
     * Per-type buffers filled by addTypeData and handed to the GroupWhiteList constructors. They
     * are cleared at the start of each load.
     */
    private List<AppInfo> mViruses = new ArrayList<>();
    private List<AppInfo> mRisks = new ArrayList<>();

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_list);
        // Header views are bound before loading starts because the handler's changeState later
        // uses mSelectAll, mEdit and mBackIcon.
        initHeadView();
        initData();
    }

    // Message 0: the white list data has been loaded in the background
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Order matters here. initView creates mAdapter and mRecycler, and
                    // initListener and changeState both use them, so the list is built only after
                    // the data is complete.
                    mLoadingProgress.setVisibility(View.INVISIBLE);
                    initView();
                    initListener();
                    changeState();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops a pending message 0 so handleMessage does not touch views after the activity
            // is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initData() {
        mLoadingProgress = (ProgressBar) findViewById(R.id.progress);
        // The spinner is shown only when the scan map has entries. With an empty map it stays
        // hidden and the empty state follows.
        int size = ScanManager.getInstance().getAvlVirusMap().size();
        if (size > 0) {
            mLoadingProgress.setVisibility(View.VISIBLE);
        }
        TaskExecutor2.execute(new Runnable() {
            public void run() {
                getWhiteListData();
                // The state is decided on the loading thread from the finished groups, before
                // message 0 is posted.
                state = isListEmpty() ? 0 : 1;
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Rebuilds the groups from scratch. The buffers are cleared, each non-white app gets an icon
     * loaded if it has none, and the app is sorted by addTypeData. Because a group is created only
     * when its buffer has apps, a scan that finds only risks puts the "risks" group at index 0.
     */
    private void getWhiteListData() {
        if (groupWhiteList.size() > 0) {
            groupWhiteList.clear();
        }
        if (mViruses.size() > 0) {
            mViruses.clear();
        }
        if (mRisks.size() > 0) {
            mRisks.clear();
        }
        Map<String, AppInfo> virusMap = ScanManager.getInstance().getAvlVirusMap();
        if (virusMap != null && virusMap.size() > 0) {
            for (AppInfo appInfo : virusMap.values()) {
                if (!SecurityConfigCache.getInstance().isWhite(
                        appInfo.getPackageName())) {
                    if (appInfo.getAppIcon(this) == null) {
                        appInfo.setAppIcon(AppIconLoader.loadIcon(this,
                                appInfo.getPackageName()));
                    }
                    addTypeData(appInfo);
                }
            }
            if (mViruses.size() > 0) {
                groupWhiteList.add(new GroupWhiteList("virus", mViruses));
            }
            if (mRisks.size() > 0) {
                groupWhiteList.add(new GroupWhiteList("risks", mRisks));
            }
        }
    }

    /**
     * An app goes into mViruses when its type is valueTwo and it is still installed, or into
     * mRisks when its type is valueOne and it is installed. Any other type, or an uninstalled app,
     * is dropped. An exception from either check is printed and that app is skipped.
     */
    private void addTypeData(AppInfo info) {
        try {
            if ((info.getType() == AvlConstants.ResultCodes.valueTwo) && (AppInfo2.isInstalled(this, info.getPackageName()))) {
                mViruses.add(info);
            } else {
                if ((info.getType() == AvlConstants.ResultCodes.valueOne) && (AppInfo2.isInstalled(this, info.getPackageName()))) {
                    mRisks.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isListEmpty() {
        // True when no group exists. Since empty groups are never added, this also means no app is
        // listed.
        return groupWhiteList.size() > 0 ? false : true;
    }

    private void initHeadView() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mBack = (RelativeLayout) findViewById(R.id.rl_back);
        mSelectAll = (ImageView) findViewById(R.id.select_all);
        mEdit = (ImageView) findViewById(R.id.iv_edit);
        mBackIcon = (ImageView) findViewById(R.id.iv_back);
        mSelectAll.setImageResource(R.drawable.white_list_unselect_all);
        mBack.setOnClickListener(this);
        mEdit.setOnClickListener(this);
    }

    private void initView() {
        mEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        mRecycler = (ExpandableListView) findViewById(R.id.recyclerView);
        mAdapter = new GroupAdapter();
        mRecycler.setAdapter(mAdapter);
        // Every group starts expanded. The click listener returns true to consume group clicks, so
        // a group cannot be collapsed.
        if (groupWhiteList.size() > 0) {
            for (int i = 0; i < groupWhiteList.size(); i++) {
                mRecycler.expandGroup(i);
            }
            mRecycler.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                    return true;
                }
            });
        }
    }

    private void initListener() {
        mSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts every app across all groups. If all of them are already in removelists,
                // the tap clears every selection; otherwise it selects all. For example, with 3
                // viruses and 2 risks, 5 selected leads to deselect-all and 4 selected leads to
                // select-all.
                int size = 0;
                for (int i = 0; i < groupWhiteList.size(); i++) {
                    for (int j = 0; j < groupWhiteList.get(i).getInfos().size(); j++) {
                        size++;
                    }
                }
                if (removelists.size() == size) {
                    changeAllListData(false);
                } else {
                    changeAllListData(true);
                }
            }
        });
    }

    /**
     * Routes each app through initRemoveList so removelists and the select-all icon stay
     * consistent. A single notify then redraws all the checkboxes.
     */
    private void changeAllListData(boolean isCheck) {
        for (GroupWhiteList whiteList : groupWhiteList) {
            for (AppInfo appInfo : whiteList.getInfos()) {
                appInfo.setSelected(isCheck);
                initRemoveList(appInfo.isSelected(), appInfo);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A checked app gets idleStatus and is added once. An unchecked app gets runningStatus and is
     * removed. The total app count is then recomputed so the select-all icon shows "selected" only
     * when removelists covers every listed app.
     */
    private void initRemoveList(boolean isCheck, AppInfo info) {
        if (isCheck) {
            info.setStatus(AvlConstants.StatusCodes.idleStatus);
            if (removelists.contains(info)) ;
            else {
                removelists.add(info);
            }
        } else {
            info.setStatus(AvlConstants.StatusCodes.runningStatus);
            if (removelists.contains(info)) {
                removelists.remove(info);
            }
        }
        int size = 0;
        for (int i = 0; i < groupWhiteList.size(); i++) {
            for (int j = 0; j < groupWhiteList.get(i).getInfos().size(); j++) {
                size++;
            }
        }
        if (removelists.size() == size) {
            mSelectAll.setImageResource(R.drawable.white_list_select_all);
        } else {
            mSelectAll.setImageResource(R.drawable.white_list_unselect_all);
        }
    }

    /**
     * Applies the current state to the header and the list. EMPTY shows only the empty layout.
     * EDITABLE shows the list and the edit icon. EDITING also shows select-all and swaps in the
     * cancel and delete icons. The notify calls make bindChildView re-read the state for checkbox
     * visibility.
     */
    private void changeState() {
        switch (state) {
            case EMPTY:
                mEmpty.setVisibility(View.VISIBLE);
                mRecycler.setVisibility(View.INVISIBLE);
                mEdit.setVisibility(View.INVISIBLE);
                mSelectAll.setVisibility(View.INVISIBLE);
                mBackIcon.setImageResource(R.drawable.back);
                break;
            case EDITABLE:
                mEmpty.setVisibility(View.INVISIBLE);
                mRecycler.setVisibility(View.VISIBLE);
                mEdit.setVisibility(View.VISIBLE);
                mSelectAll.setVisibility(View.INVISIBLE);
                mBackIcon.setImageResource(R.drawable.back);
                mEdit.setImageResource(R.drawable.white_list_edit);
                mAdapter.notifyDataSetChanged();
                break;
            case EDITING:
                mEmpty.setVisibility(View.INVISIBLE);
                mRecycler.setVisibility(View.VISIBLE);
                mEdit.setVisibility(View.VISIBLE);
                mSelectAll.setVisibility(View.VISIBLE);
                mSelectAll.setImageResource(R.drawable.white_list_unselect_all);
                mBackIcon.setImageResource(R.drawable.white_list_cancel);
                mEdit.setImageResource(R.drawable.white_list_delete);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Reads groupWhiteList live, so any change to it must be followed by notifyDataSetChanged. Ids
     * are plain positions.
     */
    public class GroupAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return groupWhiteList.size();
        }

        @Override
        public int getChildrenCount(int i) {
            if (i <= groupWhiteList.size()) {
                return groupWhiteList.get(i).getInfos().size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int i) {
            return groupWhiteList.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return groupWhiteList.get(i).getInfos().get(i1);
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            // Group headers are inflated fresh on every call, and the recycled view is not reused.
            View riskTitleView = View.inflate(WhiteListActivity.this, R.layout.item_risk_title, null);
            bindGroupTitle(riskTitleView, i);
            return riskTitleView;
        }

        @Override
        public View getChildView(int i, final int i1, boolean b, View view, ViewGroup viewGroup) {
            View riskAppsView;
            ViewHolder holder;
            // Child rows reuse the recycled view, and their sub-views are cached in a ViewHolder
            // stored as the tag.
            if (view == null) {
                riskAppsView = View.inflate(WhiteListActivity.this, R.layout.item_risk_apps, null);
                holder = new ViewHolder();
                holder.appName = (TextView) riskAppsView.findViewById(R.id.tv_app_name);
                holder.icon = (ImageView) riskAppsView.findViewById(R.id.iv_icon);
                holder.checkBox = (CheckBox) riskAppsView.findViewById(R.id.cb_action);
                holder.divider = riskAppsView.findViewById(R.id.view_line);
                riskAppsView.setTag(holder);
            } else {
                riskAppsView=view;
                holder = (ViewHolder) view.getTag();
            }
            bindChildView(riskAppsView, holder, i, i1);

            return riskAppsView;
        }

        private void bindGroupTitle(View riskTitleView, int i) {
            TextView title = (TextView) riskTitleView.findViewById(R.id.tv_title_content);
            // The title is chosen by the type string set in getWhiteListData.
            if (groupWhiteList.get(i).getType().equals("virus")) {
                title.setText(getResources().getString(R.string.white_malware));
            } else if (groupWhiteList.get(i).getType().equals("risks")) {
                title.setText(getResources().getString(R.string.white_risk_apps));
            }
        }

        private void bindChildView(View itemView, ViewHolder holder, int i, int i1) {
            // The last row of a group gets bottom padding and no divider. Every other row has zero
            // padding and a visible divider.
            if (i1 == (getChildrenCount(i) - 1)) {
                setLastItemMarginBottom(itemView);
                holder.divider.setVisibility(View.GONE);
            } else {
                setItemMargin(itemView);
                holder.divider.setVisibility(View.VISIBLE);
            }
            if (groupWhiteList.size() > 0 && groupWhiteList.get(i).getInfos().size() > 0) {
                final AppInfo appInfo = groupWhiteList.get(i).getInfos().get(i1);
                // A fallback drawable is used when no icon could be loaded.
                if (appInfo.getAppIcon(WhiteListActivity.this) != null) {
                    holder.icon.setImageDrawable(appInfo.getAppIcon(WhiteListActivity.this));
                } else {
                    holder.icon.setImageResource(R.drawable.default_trojan_icon);
                }
                holder.appName.setText(appInfo.getAppName());
                // Checkboxes are shown only in EDITING. INVISIBLE keeps their space, so rows do
                // not shift when editing starts.
                if (state == EDITING) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.INVISIBLE);
                }
                // Detach the old listener so that recycling the view does not fire it
                holder.checkBox.setOnCheckedChangeListener(null);
                // The checked state comes from the app's selected flag, so selection survives row
                // recycling. The old listener is already detached at this point, so this call does
                // not trigger initRemoveList.
                holder.checkBox.setChecked(appInfo.isSelected());

                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // A user toggle updates both the app flag and removelists, including the
                        // select-all icon.
                        appInfo.setSelected(isChecked);
                        initRemoveList(isChecked, appInfo);
                    }
                });
            }
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            // Rows are not selectable themselves. Selection happens only through the checkbox.
            return false;
        }
    }

    class ViewHolder {
        ImageView icon;
        TextView appName;
        CheckBox checkBox;
        View divider;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Leaving EDITING through the back button clears all selections. cancelSelectDatas
                // resets the selected flags and empties removelists.
                if (state == EDITING) {
                    state = EDITABLE;
                    changeState();
                    cancelSelectDatas();
                } else {
                    finish();
                }
                break;
            // From EDITABLE, the edit button enters EDITING and clears any earlier selections.
            // Otherwise it acts as delete: the selected apps are resolved and removed, and the
            // screen falls back to EMPTY when no group is left.
            case R.id.iv_edit:
                if (state == EDITABLE) {
                    state = EDITING;
                    changeState();
                    cancelSelectDatas();
                } else {
                    // This must run before handleSelectedDatas, which empties removelists.
                    ScanManager.getInstance().resolveRisks(removelists);
                    handleSelectedDatas();
                    mSelectAll.setImageResource(R.drawable.white_list_unselect_all);
                    if (groupWhiteList.size() == 0) {
                        state = EMPTY;
                        changeState();
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Each selected app is looked up in group 0 first; if it is not found there, it is removed
     * from group 1. A group that becomes empty is dropped from groupWhiteList. removelists is
     * emptied afterwards.
     */
    private void handleSelectedDatas() {
        for (AppInfo info : removelists) {
            if (groupWhiteList.get(0).getInfos().contains(info)) {
                groupWhiteList.get(0).getInfos().remove(info);
                if( groupWhiteList.get(0).getInfos().size() == 0){
                    groupWhiteList.remove(0);
                }
            } else {
                groupWhiteList.get(1).getInfos().remove(info);
                if( groupWhiteList.get(1).getInfos().size() == 0){
                    groupWhiteList.remove(1);
                }
            }
        }
        removelists.clear();
    }

    /**
     * Resets every selected flag and empties removelists. The status values set by initRemoveList
     * are left as they are.
     */
    private void cancelSelectDatas() {
        for (GroupWhiteList whiteList : groupWhiteList) {
            for (AppInfo appInfo : whiteList.getInfos()) {
                appInfo.setSelected(false);
            }
        }
        removelists.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets bottom padding, not a margin, from the risk_app_padding_bottom dimension.
     */
    private void setLastItemMarginBottom(View convertView){
        convertView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.risk_app_padding_bottom));
    }

    private void setItemMargin(View convertView){
        convertView.setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any options item, such as the toolbar's home arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
