/*
 * About screen that shows the installed version name, shows a tip icon when UpgradeManager reports
 * an upgrade, and links to bundled terms and privacy pages. onCreate sets the layout, then the
 * toolbar, then initView, which binds the views and registers this activity as click listener for
 * three rows. A click opens TermsAndPrivacyActivity with url and title extras, or opens the market
 * page when an upgrade is needed and otherwise shows a toast.
 */
package com.mob.expedite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.expedite.MyApp;
import com.mob.expedite.R;

import app.scan.AppLauncher;
import app.scan.UpgradeManager;
import com.lorbevik.applock.activity.ThemableActivity;

public class AboutSettingActivity extends ThemableActivity implements View.OnClickListener {
	private TextView mTerms;
	private TextView mPolicy;
	private RelativeLayout mVersion;
	private TextView mVersionCode;
    
	
	/**
	 * Hint icon that is visible only if needsUpgrade() was true when the views were set up.
	 */
	private ImageView mTips;

	@Override
	protected boolean isHaveToolbar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_setting);
		initToolbar();
		initView();
	}

	private void initToolbar(){
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.about_setting);
        setSupportActionBar(toolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
	}
	
	private void initView(){
        mTerms = (TextView) findViewById(R.id.tv_terms);
        mPolicy = (TextView) findViewById(R.id.tv_policy);
        
        mVersion = (RelativeLayout) findViewById(R.id.layout_item);
        mVersionCode = (TextView) findViewById(R.id.content_detail);
        mTips = (ImageView) findViewById(R.id.iv_tips);
        
        // If the package lookup throws, setText is skipped and the text view keeps its text from
        // the layout.
        String version_name = "";
        try {
			version_name = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			mVersionCode.setText(version_name);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // Upgrade state is read once here for the icon; onClick asks again, so a tap acts on the
        // answer at tap time.
        UpgradeManager UM = UpgradeManager.getInstance(this);
        if(UM.needsUpgrade()){
        	mTips.setVisibility(View.VISIBLE);
        }else{
        	mTips.setVisibility(View.GONE);
        }
        
        mTerms.setOnClickListener(this);
        mPolicy.setOnClickListener(this);
        mVersion.setOnClickListener(this);
	}// initView 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_terms:{
			// The url points at a page packaged in the app's assets, shown under the localized
			// terms title.
			Intent it= new Intent(this,TermsAndPrivacyActivity.class);
			it.putExtra("url", "file:///android_asset/terms.html");
			it.putExtra("title", getResources().getString(R.string.about_terms));
			this.startActivity(it);
			break;
		}
		case R.id.tv_policy:{
			Intent it= new Intent(this,TermsAndPrivacyActivity.class);
			it.putExtra("url", "file:///android_asset/privacy.html");
			it.putExtra("title", getResources().getString(R.string.about_privacy));
			this.startActivity(it);
			break;
		}
		
		case R.id.layout_item:{
			UpgradeManager UM = UpgradeManager.getInstance(this);
			if(UM.needsUpgrade()){
				AppLauncher.openMarket(this, MyApp.getInstance().getPackageName());
			}else{
				Toast toast = Toast.makeText(this, getResources().getString(R.string.upgrade_no_update), Toast.LENGTH_LONG);
				// The toast sits at the bottom of the screen with a 30 pixel vertical offset.
				toast.setGravity(Gravity.BOTTOM, 0, 30);
				toast.show();
			}
			
			break;
		}
		
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the home-up arrow set in initToolbar, just closes the screen.
		finish();
		return super.onOptionsItemSelected(item);
	}

}
