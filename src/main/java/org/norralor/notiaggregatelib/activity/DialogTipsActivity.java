/*
 * A dialog-style activity anchored to the bottom of the screen that shows this app's name and icon
 * inside a tip message. onCreate sizes the container to the full screen width and 184dp high, then
 * posts a message that triggers slideIn after 300 ms. When that animation starts, the views are
 * looked up and filled by scanning the installed packages for this app's own package. Every finish
 * request, including a tap on the container, runs slideOut first, and Activity.finish runs only
 * when that 200 ms animation ends.
 */
package org.norralor.notiaggregatelib.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.scan.R;

public class DialogTipsActivity extends Activity {

    private RelativeLayout containerLayout;
    private TextView tipsView;
    private TextView appNameView;
    private ImageView iconView;


    /**
     * Rounds to the nearest pixel: 184dp at density 2.75 is 506.0, plus 0.5 gives 506.5, which the
     * cast turns into 506.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void slideIn() {
        // Animates from one container height below the current position up to the current
        // position, so the panel rises in from the bottom.
        ObjectAnimator animator = ObjectAnimator.ofFloat(containerLayout, "translationY", containerLayout.getTranslationY() + containerLayout.getHeight(), containerLayout.getTranslationY());
        animator.setDuration(200L);
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator param1Animator) {
            }

            public void onAnimationStart(Animator param1Animator) {
                // 0 is View.VISIBLE; the container is shown at the moment the slide begins.
                DialogTipsActivity.this.containerLayout.setVisibility(0);
                tipsView = (TextView) findViewById(R.id.dialog_tips);
                appNameView = (TextView) findViewById(R.id.app_name);
                iconView = (ImageView) findViewById(R.id.icon_container);
                // Locking on the class object makes scans from several instances run one at a
                // time.
                synchronized (DialogTipsActivity.class) {
                    String appName = "";
                    Drawable drawable = null;
                    PackageManager packageManager = getApplicationContext().getPackageManager();

                    List<PackageInfo> packageList;
                    try {
                        // If the query fails, the list is empty, so the name stays empty and the
                        // icon stays null.
                        packageList = packageManager.getInstalledPackages(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        packageList = new ArrayList();
                    }
                    // Every installed package is checked, and only the one whose name matches this
                    // app's package sets the name and icon.
                    for (int i = 0; i < packageList.size(); ++i) {
                        PackageInfo packageInfo = (PackageInfo) packageList.get(i);
                        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                        if (packageInfo.packageName.equalsIgnoreCase(getPackageName())) {
                            try {
                                //获取应用程序的名称，不是包名，而是清单文件中的label
                                String label = (String) applicationInfo.loadLabel(packageManager);
                                appName = label;
                            } catch (Exception e1) {
                                String label;
                                try {
                                    label = packageManager.getApplicationLabel(applicationInfo).toString();
                                    appName = label;
                                } catch (Exception e2) {
                                    // If both label lookups fail, continue also skips loading the
                                    // icon for this package.
                                    continue;
                                }
                            }


                            //得到应用程序图标
                            drawable = applicationInfo.loadIcon(packageManager);

                        }
                    }
                    appNameView.setText(appName);
                    // String.format fills the dialog_tips resource with the app name as its only
                    // argument.
                    tipsView.setText(String.format(getApplicationContext().getString(R.string.dialog_tips), appName));
                    iconView.setImageDrawable(drawable);
                }
            }
        });
        animator.start();
    }

    private void slideOut() {
        // Runs slideIn in reverse, moving the panel down by its own height.
        ObjectAnimator animator = ObjectAnimator.ofFloat(containerLayout, "translationY", containerLayout.getTranslationY(), containerLayout.getTranslationY() + containerLayout.getHeight());
        animator.setDuration(200L);
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator param1Animator) {
                // Calls Activity.finish directly because this class overrides finish; calling
                // finish() here would start slideOut again and loop.
                DialogTipsActivity.super.finish();
            }

            public void onAnimationStart(Animator param1Animator) {
                DialogTipsActivity.this.containerLayout.setVisibility(0);
            }


        });
        animator.start();
    }

    /**
     * The handler runs on the main looper and starts slideIn for any message, whatever its what
     * code.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            slideIn();
        }
    };


    /**
     * Overridden so that every finish request slides the panel out before the activity closes.
     */
    public void finish() {
        slideOut();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);



        setContentView(R.layout.dialog_layout);
        getWindow().setGravity(Gravity.BOTTOM);
        containerLayout = (RelativeLayout) findViewById(R.id.packge_container);

        Context ctx = getApplicationContext();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // Width of the default display in pixels, used to make the panel span the whole screen.
        int screenWidth = wm.getDefaultDisplay().getWidth();

        int height = dpToPx(getApplicationContext(), 184f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, height);
        containerLayout.setLayoutParams(params);

        //点击后以动画关闭
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // slideIn reads the container height, which is known only after layout. The handler
        // ignores message code 2.
        handler.sendEmptyMessageDelayed(2, 300L);
    }
}
