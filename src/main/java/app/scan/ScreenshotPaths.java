/*
 * Builds screenshot file paths under a ScreenCapture/Screenshots folder on external storage when
 * it is mounted, and otherwise in the app's internal files directory, creating the folder as
 * needed.
 */
package app.scan;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenshotPaths {

    /**
     * Ends with a separator, so a file name appended to root plus separator plus this value lands
     * directly inside the folder.
     */
    public static final String SCREENSHOT_SUBDIR = "ScreenCapture" +File.separator+"Screenshots"+ File.separator;

    public static String getStorageRoot(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                Environment.getExternalStorageDirectory().toString() : context.getFilesDir().toString();
    }

    /**
     * @return create dir if it not exist, else return dir directly
     */
    public static String getScreenshotDir(Context context) {
        StringBuffer path;
        {
            path = new StringBuffer(getStorageRoot(context));
            path.append(File.separator);
            path.append(SCREENSHOT_SUBDIR);

            // Confirm the screenshot directory exists
            File dir = new File(path.toString());
            // mkdirs also creates the parent ScreenCapture folder when it is missing.
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return path.toString();
    }

    public static String newScreenshotPath(Context context) {
        // Names follow the pattern Screenshot_yyyy-MM-dd-hh-mm-ss.png with one-second resolution,
        // so two calls within the same second return the same path.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss").format(new Date());
        StringBuffer path = new StringBuffer(getScreenshotDir(context));
        path.append("Screenshot");
        path.append("_");
        path.append(timestamp);
        path.append(".png");
        return path.toString();
    }
}
