/*
 * Picks one app among several that share this code, using a file named "lock" at the external
 * storage root. canUse opens that file and tries to take an exclusive lock on it. If the lock is
 * taken, checkLockOwner reads the package name stored at the start of the file. If the entry is
 * empty or names a package that is not installed, the caller writes its own name and keeps the
 * lock. If it names a different installed app, the caller releases the lock. The result is whether
 * fileLock is non-null afterwards, and that field lives on the singleton across calls.
 */
package app.scan;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import org.norralor.notiaggregatelib.util.LogUtil;

/*
 * 应用互斥管理器
 */
public class ExcludeLockManager {

    private static ExcludeLockManager instance = null;
    private static String lockFilePath = "";
    private RandomAccessFile lockFile;
    private FileLock fileLock = null;

    /**
     * The lock path is resolved, and the file is created if absent, only once, together with the
     * instance. A failure to create the file is only printed.
     */
    public static ExcludeLockManager getInstance() {

        if (instance != null) {
            return instance;
        }
        synchronized (ExcludeLockManager.class) {
            if (instance == null) {
                instance = new ExcludeLockManager();
                lockFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "lock";
                File file = new File(lockFilePath);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * writeUTF writes a two-byte length followed by the name, and readUTF reads the same format
     * back. If a shorter name overwrites a longer one at offset 0, the bytes left over are ignored
     * because of that length prefix.
     */
    private void writePackageName(Context context,RandomAccessFile lockFile) {
        try {
            lockFile.seek(0);
            lockFile.writeUTF(context.getPackageName());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void log(String msg){
        LogUtil.d("ExcludeManager",msg);
    }

    private void tryAcquireLock(Context context) {
        log("lockFilePath=="+lockFilePath);
        try {
            lockFile = new RandomAccessFile(lockFilePath,
                    "rw");
            lockFile.seek(0);
            // tryLock does not block. When another process holds the lock it returns null, so
            // checkLockOwner returns early and canUse reports false.
            fileLock = lockFile.getChannel().tryLock();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The ownership check runs in finally, so it happens even when opening or locking
            // threw.
            checkLockOwner(context);
            if (lockFile!=null){
                try {
                    lockFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void checkLockOwner(Context context) {
        if (fileLock == null) {
            return;
        }
        String lockedApp = null;
        try {
            lockFile.seek(0);
            // On a freshly created empty file, readUTF throws at end of file and lockedApp stays
            // null, so the caller claims the file.
            lockedApp = lockFile.readUTF();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (lockedApp == null || lockedApp.isEmpty()) {
            writePackageName(context,lockFile);
            log("拿到锁，当前文件中无指定包名，写入自身包名:"+context.getPackageName());
        } else {
            try {
                context.getPackageManager().getApplicationInfo(lockedApp, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                log("不存在对应的包名");
                // 当前文件中存在指定的包名但不存在，说明程序可能卸载了
                writePackageName(context,lockFile);
                log("拿到锁，当前文件中存在指定包名，但是该包名不存在！写入自身包名:"+context.getPackageName());
                return;
            } catch (RuntimeException | Error e) {
                writePackageName(context,lockFile);
                log("拿到锁，当前文件中存在指定包名，但是该包名不存在！写入自身包名:"+context.getPackageName());
                throw e;
            }
            // 存在对应的包名
            if (!lockedApp.equalsIgnoreCase(context.getPackageName())) {
                //当前文件中存在不相同的包名，说明其他的应用将会接手，释放锁
                try {
                    // Names are compared ignoring case. The lock is dropped only when the file
                    // names a different installed app.
                    fileLock.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                fileLock = null;
                log("拿到锁，当前文件中存在指定包名，且包名存在，释放锁，拿到锁应用包名："+context.getPackageName());
            }
        }
    }

    public synchronized boolean canUse(Context context) {
        // Below API level 19 the caller never takes part and always gets false.
        if (!(Build.VERSION.SDK_INT >= 19)) {
            return false;
        }
        log("canUse");
        try {
            tryAcquireLock(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log("应用包名:->"+context.getPackageName() + " 是否获取到锁==" + (fileLock != null));
        return (fileLock != null);
    }
}
