/*
 * "More" tab of the home screen, which builds its menu rows in code. onViewCreated looks up three
 * containers, and createItem inflates one row per icon and string pair. Each row's click handler
 * switches on the string resource id to open settings, call AppLauncher.openPackage, run an
 * upgrade check or open feedback. The string id therefore serves as both the row's label and its
 * action key.
 */
package app.scan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.expedite.MyApp;
import com.mob.expedite.activity.FeedbackActivity;
import com.mob.expedite.activity.SettingsActivity;
import com.mob.safeexp.R;

/**
*更多
*/
public class MoreFragment extends BaseHomeFragment
		 {


	/**
	 * Set in onCreateView; initViews reads from it, so it must run after inflation.
	 */
	private View rootView;
	private CardView cardOne;
	private LinearLayout cardTwo;
	private LinearLayout cardThree;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_more, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initViews();
		
	}

	private void initViews() {
		cardOne = ((CardView) rootView.findViewById(R.id.card_more_one));
		cardTwo = ((LinearLayout) rootView.findViewById(R.id.card_more_two));
		cardThree = ((LinearLayout) rootView.findViewById(R.id.card_more_three));
		
		addItems();
	}

	private void addItems() {
		// isShow sets the divider under each row; the settings row and the feedback row pass
		// false, so their lines are hidden.
		cardOne.addView(createItem(R.drawable.ico_setting, R.string.menu_text_setting, false));

	
		cardTwo.addView(createItem(R.drawable.ico_rate, R.string.setting_score, true));
		cardThree.addView(createItem(R.drawable.ico_update, R.string.menu_text_update, true));
		cardThree.addView(createItem(R.drawable.ico_feedback, R.string.menu_text_feedback, false));

	}

	private View createItem(int resId, final int strId, boolean isShow) {
		// With a null parent, the layout_ attributes on the row's root element are not applied by
		// the inflater.
		View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_home_fragment, null);
		ImageView iv = (ImageView) itemView.findViewById(R.id.iv_icon);
		iv.setImageResource(resId);

		((TextView)itemView.findViewById(R.id.tv_name)).setText(getString(strId));

		View line = itemView.findViewById(R.id.view_line);
		// INVISIBLE rather than GONE keeps the line's space, so rows keep the same height.
		line.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A string id without a matching case gives a row that does nothing when tapped.
				switch (strId) {
					case R.string.menu_text_setting:
						// Each case sends its own code to reportMenuClick: 10 for settings, 6 for
						// update and 8 for feedback.
						MainEvents.reportMenuClick("10");
						Intent settingIntent = new Intent(getContext(), SettingsActivity.class);
						startActivity(settingIntent);
						break;

					case R.string.setting_score:
						AppLauncher.openPackage(getContext(), "com.mob.safeexp");
						break;

					case R.string.menu_text_update:
						MainEvents.reportMenuClick("6");
						// When an upgrade is needed, the target version code is saved in
						// SettingsPrefs before openPackage is called with this app's package name.
						// Otherwise a long toast with a 30 px bottom offset reports that there is
						// no update.
						if (UpgradeManager.getInstance(getContext()).needsUpgrade()) {
							SettingsPrefs.getInstance().setAppNeedUpdateVersion(UpgradeManager.getInstance(getContext()).getVersionCode());
							AppLauncher.openPackage(getContext(), MyApp.getInstance().getPackageName());
						} else {
							Toast toast = Toast.makeText(getContext(), getResources().getString(R.string.upgrade_no_update), Toast.LENGTH_LONG);
							toast.setGravity(Gravity.BOTTOM, 0, 30);
							toast.show();
						}
						break;

					case R.string.menu_text_feedback:
						MainEvents.reportMenuClick("8");
						Intent feedbackIntent = new Intent(getContext(), FeedbackActivity.class);
						startActivity(feedbackIntent);
						break;

					case R.string.menu_text_facebook:
						Intent facebookIntent = new Intent();
						facebookIntent.setAction(Intent.ACTION_VIEW);
						facebookIntent.setData(Uri.parse(AppConfigManager.getAppConfig(getContext()).getGuidFacebook()));
						startActivity(facebookIntent);
						break;

				}
			}
		});
		return itemView;
	}
}
