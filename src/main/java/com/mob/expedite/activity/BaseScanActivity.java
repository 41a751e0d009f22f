/*
 * Base for scan screens that copies the ProcessTypeSource extra from the launching intent, and
 * from any later intent, into sourceFromId, with -1 by default. handSelftIntent is an empty
 * subclass hook that runs after the source is read. finishGoBack reopens NewMainActivity when the
 * screen came from a push or a persistent push, then finishes in every case.
 */
package com.mob.expedite.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mob.expedite.constant.Constant;
import com.lorbevik.applock.activity.ThemableActivity;

public class BaseScanActivity extends ThemableActivity {
	/**
	 * Stays -1 when no intent or extra was given, so finishGoBack then only finishes.
	 */
	int sourceFromId=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handIntentSource(getIntent());
		handSelftIntent(getIntent());
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handIntentSource(intent);
		handSelftIntent(intent);
	}
	
	protected void handSelftIntent(Intent intent){
		
	}
	
	
	private void handIntentSource(Intent intent){
		if(intent!=null){
			sourceFromId=intent.getIntExtra(Constant.ProcessKey.ProcessTypeSource, -1);
		}
	}
	
	protected void finishGoBack(){
		if(sourceFromId==Constant.ProcessKey.ProcessTypeFromSource.frompush){
			NewMainActivity.startMainActivity(this);
		}
		if(sourceFromId==Constant.ProcessKey.ProcessTypeFromSource.persistPush){
			NewMainActivity.startMainActivity(this);
		}
		
		finish();
	}
	

}
