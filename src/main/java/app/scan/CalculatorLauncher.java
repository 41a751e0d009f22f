/*
 * Opens a calculator app by scanning the installed packages for a name containing "calcul",
 * compared in lower case. It launches the first match that has a launch intent. onClick then marks
 * the item enabled, so execute reports true.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;
import java.util.Locale;

public class CalculatorLauncher extends ToolboxItem {

    private static volatile CalculatorLauncher instance;

    private CalculatorLauncher(Context context) {
        // nothing to do here
    }

    public static CalculatorLauncher getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }

    private static synchronized void createInstance(Context context) {
        instance = new CalculatorLauncher(context);
    }

    @Override
    public void onBind(Context context) {
        // nothing to do here
    }

    @Override
    public void onClick(Context context) {
        launchCalculator(context);
        enabled = true;
    }

    /**
     * Returns true whenever the package list could be read, even if no package matched or none was
     * launched. Returns false only for a null list or a caught exception. onClick ignores the
     * result.
     */
    private boolean launchCalculator(Context context) {
        boolean launchSucceed = false;
        try {
            PackageManager manager = context.getPackageManager();
            List<PackageInfo> infoList = manager.getInstalledPackages(0);
            if (infoList != null) {
                for (PackageInfo info : infoList) {
                    if (info != null && info.packageName != null &&
                            info.packageName.toLowerCase(Locale.US).contains("calcul")) {
                        Intent intent = manager.getLaunchIntentForPackage(info.packageName);
                        if (intent != null) {
                            // NEW_TASK is needed because the context passed in may not be an
                            // activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                        }
                    }
                }
                launchSucceed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return launchSucceed;
    }
}
