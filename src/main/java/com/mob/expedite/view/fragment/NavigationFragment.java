/*
 * Builds the side navigation menu as a ListView of UIBean.NavigateItem rows and passes taps on to
 * an INavigation listener. onCreate keeps the host activity, creates the NavigationAdapter and
 * decides whether the update row is flagged. onViewCreated then builds the item list from that
 * state and binds it. Each item click is turned into the item's id and handed to the listener, if
 * one was set.
 */
package com.mob.expedite.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mob.expedite.Iface.INavigation;
import com.mob.expedite.R;
import com.mob.expedite.entity.UIBean;

import java.util.ArrayList;
import java.util.List;

import org.norralor.notiaggregatelib.NotiAggregate;

import app.scan.DeviceUtils;
import app.scan.LazyFragment;
import app.scan.NavigationAdapter;
import app.scan.SettingsPrefs;
import app.scan.UpgradeManager;

public class NavigationFragment extends LazyFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private NavigationAdapter adapter;
    private List<UIBean.NavigateItem> items;
    /**
     * Receives the id of each tapped row; it stays null until setListener is called, and taps are
     * ignored until then.
     */
    INavigation listener;

    public void setListener(INavigation listener) {
        this.listener = listener;
    }
    private String tag = "NavigationFragment";
    private Activity activity;
    /**
     * True only when an upgrade is needed and the version stored in SettingsPrefs differs from the
     * upgrade manager's version code; createItems passes it to the Update row.
     */
    private boolean showUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActivity() != null){
        	activity = getActivity();
 		}
        adapter = new NavigationAdapter(activity);
        // needsUpgrade gives the first answer, and the check below clears it when SettingsPrefs
        // already holds the same version code: stored 42 with current 42 gives false, stored 41
        // with current 42 gives true.
        showUpdate = UpgradeManager.getInstance(activity).needsUpgrade();
        if (showUpdate) {
        	if (SettingsPrefs.getInstance().getAppNeedUpdateVersion() != UpgradeManager.getInstance(activity).getVersionCode()) {
        		showUpdate = true;
        	}else {
        		showUpdate = false;
        	}
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_navigation, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        // Items are built here rather than in onCreate, so showUpdate and activity are already set
        // when createItems reads them.
        items = createItems();
        adapter.setData(items);
        listView.setAdapter(adapter);


    }

    private List<UIBean.NavigateItem> createItems() {
        ArrayList<UIBean.NavigateItem> list = new ArrayList<UIBean.NavigateItem>();
        // Fixed order: app lock, pay protection, the optional notification cleaner, scan, one-tap,
        // settings, feedback, share, then update.
        list.add(new UIBean.NavigateItem(UIBean.NavigateItemType.APPLOCKER,R.string.main_menu_applock,R.drawable.ic_applock));

        list.add(new UIBean.NavigateItem(UIBean.NavigateItemType.PAY_PROTECTED,R.string.pay_main_title,R.drawable.ic_pay));
        // The notification cleaner row is added only when the NotiAggregate SDK can be used and
        // DeviceUtils says the tip should show; when it is absent, every later row moves up one
        // position.
        if (NotiAggregate.canUseSDK(activity)&& DeviceUtils.shouldShowNavTip(activity))
            list.add(new UIBean.NavigateItem(UIBean.NavigateItemType.NOTIFICATION_CLEANER,R.string.guide_activity_top_bar_text,R.drawable.ic_notification_cleaner));

        list.add(new UIBean.NavigateItem(UIBean.NavigateItemType.SdScan,R.string.menu_text_scan,R.drawable.ic_scan,true));

        list.add(new UIBean.NavigateItem(UIBean.NavigateItemType.OneTap,R.string.short_cut,R.drawable.ic_onetap));
        list.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Setting,R.string.menu_text_setting,R.drawable.ic_setting));
        list.add(new UIBean.NavigateItem(UIBean.NavigateItemType.FeedBack,R.string.menu_text_feedback,R.drawable.ic_feedback));
        list.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Share,R.string.menu_text_share,R.drawable.ic_share));
        // Unlike the other rows, Update takes the showUpdate flag as its second argument.
        list.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Update,showUpdate,R.string.menu_text_update,R.drawable.ic_about));
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIBean.NavigateItem item = (UIBean.NavigateItem) adapter.getItem(position);
        if (listener != null) listener.onclick(item.getItemId());
    }


    @Override
    public void onClick(View v) {
        new Intent();
    }

	@Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
