/*
 * Hosts a SnooperInfoView inside a FrameLayout and turns the view's callback actions into screen
 * changes. Back finishes the activity, settings and album open their activities in a cleared task,
 * share passes the record's image path to a share helper, and rating opens the store page.
 * onCreate must find the container before showSnooperView runs, because that method adds the view
 * into it. onNewIntent runs the same method again, so a relaunch logs another page view and builds
 * a new view.
 */
package com.lorbevik.applock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lorbevik.applock.Iterface.ISnooperInfoCallBack;
import com.lorbevik.applock.entity.AlbumInfo;
import com.lorbevik.applock.mgr.PreferenceManager;
import com.lorbevik.applock.view.SnooperInfoView;

import app.scan.AppResources;
import app.scan.EventReporter;
import app.scan.EventTracker;
import app.scan.SystemUtils;

public class SnooperInfoActivity extends Activity{
    private final String tag = "SnooperInfoActivity";
    private FrameLayout contentLayout = null;
    private SnooperInfoView snooperInfoView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before findContentLayout, which looks up the container in this
        // layout.
        setContentView(AppResources.LayoutRes.activity_snooper_info);
        findContentLayout();
        showSnooperView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showSnooperView();
    }

    private void showSnooperView(){
        EventTracker.getInstance().logSimpleEvent("app_lock_snooper_pv", "1");
        // Resets the stored new-snooper flag when the page is shown.
        PreferenceManager.getInstance().setHaveNewSnooper(false);
        // Each call creates a new view and adds it to the container.
        snooperInfoView = new SnooperInfoView(this);
        contentLayout.addView(snooperInfoView);
        // The anonymous callback holds this activity and routes each user action to a private
        // method here.
        snooperInfoView.setInterface(new ISnooperInfoCallBack() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void jumpToSet() {
                openSettings();
            }

            @Override
            public void jumpToSnooperAlbum() {
                openSnooperAlbum();
            }

            @Override
            public void shareSnooperInfo(AlbumInfo info) {
                shareSnooperInfo2(info);
            }

            @Override
            public void giveFiveStar() {
                rateApp();
            }

            @Override
            public void changeNumLimit() {

            }
        });
    }

    private void findContentLayout(){
        contentLayout = (FrameLayout) findViewById(AppResources.IdRes.snooper_info_content);
    }

    private void openSettings() {
        EventReporter.reportOutSetClick();
        Intent intent = new Intent(this, SettingActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task the activity starts in, so SettingActivity
        // becomes its root and this screen leaves the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Zero resource ids turn off the switch animation.
        overridePendingTransition(0,0);
    }


    private void openSnooperAlbum(){
        EventTracker.getInstance().logSimpleEvent("app_lock_album_snooper_click","1");
        Intent intent = new Intent(SnooperInfoActivity.this, AlbumActivity.class);
        // Uses the same flags as openSettings, so the album replaces the task contents instead of
        // stacking on this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0,0);
    }

    private void shareSnooperInfo2(AlbumInfo info){
        EventTracker.getInstance().logSimpleEvent("app_lock_share_snooper_pv", "0");
        // info must be non-null, because its path is read directly. Only the image path carries
        // data; the other text arguments are passed empty.
        SystemUtils.shareImage(SnooperInfoActivity.this,info.getPath(),"","","","");
    }

    private void rateApp() {
        SystemUtils.openMarket(this, getApplication().getPackageName());
        // Marks the user as having rated as soon as the store is opened; nothing checks whether a
        // rating was actually left.
        PreferenceManager.getInstance().setStared(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
