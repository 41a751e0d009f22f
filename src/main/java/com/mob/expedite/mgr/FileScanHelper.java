package com.mob.expedite.mgr;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.scan.AppContext;

/**
 * Walks external storage for APK files on the calling thread, handing each to the traverser until
 * it asks to stop or its time budget (microseconds) runs out.
 */
public class FileScanHelper {

    private static FileScanHelper instance;

    public static synchronized FileScanHelper getInstance() {
        if (instance == null) {
            instance = new FileScanHelper();
        }
        return instance;
    }

    public void scan(IRecusiveTraver traver) {
        // The budget is in microseconds, hence nanoTime / 1000. A value of 5,000,000 gives five
        // seconds.
        long deadline = System.nanoTime() / 1000 + traver.excuteMaxTiem();
        // Used as a FIFO queue, so the walk is breadth-first: shallow folders are listed before
        // deep ones.
        LinkedList<File> dirs = new LinkedList<File>();
        dirs.add(Environment.getExternalStorageDirectory());
        while (!dirs.isEmpty()) {
            // Checked once per directory, so one very large directory can run past the deadline.
            if (System.nanoTime() / 1000 > deadline) {
                // Gets a copy of the directories not yet listed; the loop then ends and onScanEnd
                // still runs below.
                traver.leftOutTimeUnScaned(new ArrayList<File>(dirs));
                break;
            }
            File[] files = dirs.removeFirst().listFiles();
            // listFiles returns null for unreadable folders or on I/O errors; these are skipped.
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    dirs.add(file);
                } else if (file.getName().toLowerCase().endsWith(".apk")
                        && !traver.isFindFileThenContinue(file)) {
                    // The traverser asked to stop. onScanEnd runs, but the queued directories are
                    // not reported.
                    traver.onScanEnd();
                    return;
                }
            }
        }
        traver.onScanEnd();
    }

    /** The package name inside an APK file, or null if it can't be read. */
    public String getApkPackageName(File apkFile) {
        Context context = AppContext.getContext();
        // Flags 0 read only the basic package fields, which is enough for the name.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
        return info != null ? info.packageName : null;
    }

    public interface IRecusiveTraver {
        long excuteMaxTiem();

        boolean isFindFileThenContinue(File file);

        void onScanEnd();

        void leftOutTimeUnScaned(List<File> unScanedFiles);
    }
}
