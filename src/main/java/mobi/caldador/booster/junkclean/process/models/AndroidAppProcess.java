package mobi.caldador.booster.junkclean.process.models;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * A running app process, read from /proc/&lt;pid&gt; or given by the ActivityManager lists.
 */
public class AndroidAppProcess {

    public final int pid;
    public final String name;
    public final int uid;
    public final boolean foreground;

    /**
     * Reads /proc/pid: the command line gives the process name, the cgroup file the app uid
     * ("uid_NNNNN") and whether the process runs in the background cpu group.
     */
    public AndroidAppProcess(int pid) throws IOException, NotAndroidAppProcessException {
        this.pid = pid;
        // cmdline holds the arguments separated by NUL bytes, and only the first one is kept. For
        // example, "com.app:remote\0--x\0" becomes "com.app:remote".
        String cmdline = readFile(new File("/proc/" + pid + "/cmdline")).replace('\0', ' ').trim();
        int space = cmdline.indexOf(' ');
        this.name = space > 0 ? cmdline.substring(0, space) : cmdline;
        String cgroup = readFile(new File("/proc/" + pid + "/cgroup"));
        int uidIndex = cgroup.indexOf("uid_");
        // Rejects processes with no uid_ entry and native processes, meaning names that start with
        // "/" or contain no dot.
        if (uidIndex < 0 || name.length() == 0 || name.startsWith("/") || !name.contains(".")) {
            throw new NotAndroidAppProcessException(pid);
        }
        // Scans the digits that follow "uid_". For example, "uid_10057/pid_1234" yields "10057".
        int end = uidIndex + 4;
        while (end < cgroup.length() && Character.isDigit(cgroup.charAt(end))) {
            end++;
        }
        try {
            // An empty digit run, or one too long for an int, throws and is reported as not an app
            // process.
            this.uid = Integer.parseInt(cgroup.substring(uidIndex + 4, end));
        } catch (NumberFormatException e) {
            throw new NotAndroidAppProcessException(pid);
        }
        // A process counts as foreground unless it sits in the bg_non_interactive cpu group.
        this.foreground = !cgroup.contains("bg_non_interactive");
    }

    public AndroidAppProcess(int pid, String name, int uid, boolean foreground) {
        this.pid = pid;
        this.name = name;
        this.uid = uid;
        this.foreground = foreground;
    }

    /** The process name up to a ':' sub-process suffix. */
    public String getPackageName() {
        // "com.app:remote" gives "com.app"; a name without ':' is returned whole.
        return name.split(":")[0];
    }

    private static String readFile(File file) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } finally {
            // The file is closed even when a read fails.
            reader.close();
        }
        return sb.toString();
    }

    public static final class NotAndroidAppProcessException extends Exception {
        public NotAndroidAppProcessException(int pid) {
            super(String.format("The process %d does not belong to any application", pid));
        }
    }
}
