/*
 * Base for portrait, title-less AppCompat screens. It registers each instance with
 * ActivityStackManager from onCreate to onDestroy and opens an Analytics2 session in onCreate that
 * onStop closes. It caches SettingsPrefs for subclasses and gives them an initProxy hook during
 * creation. It also tracks whether the screen sits between onResume and onPause and can override
 * the window brightness.
 */
package com.mob.expedite.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.scan.ActivityStackManager;
import app.scan.Analytics2;
import app.scan.SettingsPrefs;

public abstract class BaseActivity extends AppCompatActivity {
	protected SettingsPrefs mPreferences;
	
	private boolean mIsResume = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to run before any content view is set, or the window feature request is refused.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏；

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏显示
		ActivityStackManager.getInstance().push(this);

		mPreferences = SettingsPrefs.getInstance();

		// Subclass hook that runs after mPreferences is assigned, so overrides may use it.
		initProxy();
		Analytics2.getInstance().startSession(this);
	}

	/**
	 * Returns the first child of the content frame, which is the root of the layout given to
	 * setContentView, or null if none is set yet.
	 */
	public View getRootView(Activity context) {
		return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
	}

	protected void initProxy() {

	}

	@Override
	protected void onResume() {
		super.onResume();

		mIsResume = true;
	}

	public void changeAppBrightness(int brightness) {
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// -1 hands brightness back to the system setting.
		if (brightness == -1) {
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		} else {
			// 调整App亮度范围 (0, 1]
			float brightnessratio = brightness <= 0 ? 1 / 255f : brightness / 255f;
			lp.screenBrightness = brightnessratio;
		}
		window.setAttributes(lp);
	}

	protected boolean needOrientation() {
		return true;
	}

	private boolean isSystemRotate() {
		// Reads the system auto-rotate switch; a missing setting counts as off.
		boolean isAutoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0)
				== 1;
		return isAutoRotate;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStackManager.getInstance().remove(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics2.getInstance().endSession(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		mIsResume = false;
	}
	
	/**
	 * True only between onResume and onPause.
	 */
	protected boolean isResume(){
		return mIsResume;
	}

}
