/*
 * Opens the screenshot activity in a new task when clicked and has no icon or state to refresh on
 * bind. Setting enabled makes execute return true.
 */
package app.scan;

import android.content.Context;
import android.content.Intent;

import com.elvodex.fanmenu.activitys.ScreenShotActivity;

public class ScreenshotAction extends ToolboxItem {

    private static volatile ScreenshotAction instance;

    private ScreenshotAction(Context context) {
        // nothing to do here
    }

    public static ScreenshotAction getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }

    private static synchronized void createInstance(Context context) {
        instance = new ScreenshotAction(context);
    }

    @Override
    public void onBind(Context context) {
        // nothing to do here
    }

    @Override
    public void onClick(Context context) {
        enabled = true;
        Intent intent = new Intent(context, ScreenShotActivity.class);
        // NEW_TASK lets the activity start from a context that is not itself an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
