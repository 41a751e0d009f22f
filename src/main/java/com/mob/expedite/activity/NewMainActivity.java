package com.mob.expedite.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.mob.expedite.Iface.IHomeFragmentInterface;
import com.mob.expedite.Iface.INavigation;
import com.mob.expedite.R;
import com.mob.expedite.constant.Constant;
import com.mob.expedite.entity.AppEntity;
import com.mob.expedite.entity.UIBean;
import com.mob.expedite.entity.info.VirusEntity;
import com.mob.expedite.fragment.MainFragment;
import com.mob.expedite.view.fragment.NavigationFragment;
import com.lorbevik.applock.activity.AppLockerActivity;

import org.norralor.notiaggregatelib.NotiAggregate;

import java.util.ArrayList;
import java.util.List;

import app.scan.AppLauncher;
import app.scan.MoreFragment;
import app.scan.OneTapManager;
import app.scan.TabPagerAdapter;
import app.scan.ToolsFragment;
import app.scan.UpgradeManager;

/**
 * The main screen: three tabs (home scan, tools, more) in a ViewPager with a tab bar, and the
 * NavigationFragment drawer. It is the host the home fragments talk to (IHomeFragmentInterface)
 * and the handler of the drawer rows (INavigation). The extra INTNT_TYPE = INTNT_TYPE_RESCAN
 * starts a scan; BACK goes to MainFragment first, which stops a running scan with its dialog.
 */
public class NewMainActivity extends BaseActivity implements IHomeFragmentInterface, INavigation {

    private DrawerLayout drawerLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MainFragment mainFragment;
    private NavigationFragment navigationFragment;
    private boolean pendingScan;

    /**
     * A context that is not an Activity has no task to start into, so Android requires
     * FLAG_ACTIVITY_NEW_TASK there.
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, NewMainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        mainFragment = new MainFragment();
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(mainFragment);
        fragments.add(new ToolsFragment());
        fragments.add(new MoreFragment());
        List<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.main_tab_home));
        titles.add(getString(R.string.main_tab_tools));
        titles.add(getString(R.string.main_tab_more));
        // A limit of 2 keeps all three tab fragments alive. mainFragment keeps its state while
        // another tab shows, and doScan can reach it from any tab.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);

        navigationFragment = new NavigationFragment();
        navigationFragment.setListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.navigation_container, navigationFragment).commit();

        // handleIntent only sets pendingScan. The scan itself starts in onResume.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getSourcId reads the extras of the latest launch.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingScan) {
            // Cleared before posting, so later resumes do not start the scan again.
            pendingScan = false;
            // Posted so doScan runs after onResume has returned, on a later pass of the main loop.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    doScan();
                }
            });
        }
    }

    private void handleIntent(Intent intent) {
        if (intent != null && Constant.IntentAction.INTNT_TYPE_RESCAN.equals(
                intent.getStringExtra(Constant.IntentAction.INTNT_TYPE))) {
            pendingScan = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK order: an open drawer closes first, then MainFragment may use the key on the home
        // tab, and only then does the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
            // Only on the home tab. A true result means MainFragment consumed the key, for example
            // to stop a running scan.
            if (viewPager.getCurrentItem() == 0 && mainFragment.handleBack(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void recoverTabLayout(boolean needAnimation) {
        tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeColor(Integer alpha) {
        // The value is passed on as the indicator color.
        tabLayout.setSelectedTabIndicatorColor(alpha);
    }

    @Override
    public int getSourcId() {
        // Launches without the source extra count as coming from home.
        return getIntent().getIntExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
    }

    @Override
    public void jumpToUsageSetting(boolean grantPermission) {
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    @Override
    public void onScanLevelChange(VirusEntity.SecurityLevel level) {
    }

    @Override
    public void openResultActivity() {
        Intent intent = new Intent(this, ScanResultActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.SECURITY_SCAN);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
        startActivity(intent);
    }

    @Override
    public void jumpToPayResult(boolean success) {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromhome);
        startActivity(intent);
    }

    @Override
    public void startScanAnimation() {
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void doScan() {
        // Switches to the home tab first so the scan is visible. A scan already under way is not
        // restarted.
        viewPager.setCurrentItem(0);
        if (mainFragment.isIdle()) {
            mainFragment.startScan();
        }
    }

    @Override
    public void onclick(UIBean.NavigateItemType type) {
        // The drawer closes for every row, including rows that open no screen.
        drawerLayout.closeDrawer(GravityCompat.START);
        Intent intent = null;
        switch (type) {
            case APPLOCKER:
                intent = new Intent(this, AppLockerActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                break;
            case PAY_PROTECTED:
                intent = new Intent(this, PayResultActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                break;
            case NOTIFICATION_CLEANER:
                // The library runs the cleaner and ends on ResultSafetyActivity, which reads its
                // count from the extra "listSize". Without the permission it only asks for it.
                if (NotiAggregate.checkPermision(this)) {
                    NotiAggregate.startAggregate(this, ResultSafetyActivity.class.getName());
                } else {
                    NotiAggregate.getPermision(this);
                }
                break;
            case SdScan:
                intent = new Intent(this, DeepScannerActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromsidebar);
                break;
            case OneTap:
                OneTapManager.getInstance().onTrigger(this, "MAIN");
                break;
            case Setting:
                intent = new Intent(this, SettingsActivity.class);
                break;
            case FeedBack:
                intent = new Intent(this, FeedbackActivity.class);
                break;
            case Share:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                        + " https://play.google.com/store/apps/details?id=" + getPackageName());
                // The chooser wraps the send intent, so intent is non-null here and is started
                // below.
                intent = Intent.createChooser(intent, getString(R.string.menu_text_share));
                break;
            case Update:
                if (UpgradeManager.getInstance(this).needsUpgrade()) {
                    AppLauncher.openMarket(this, getPackageName());
                } else {
                    Toast.makeText(this, R.string.upgrade_no_update, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // Null for rows handled in place (notification cleaner, OneTap, Update) and for unhandled
        // types.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
