package app.scan;

/**
 * Runs a shell command, as root (through su) when asked.
 */
public class ShellExecutor {

    public static int execute(String command, boolean root) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{root ? "su" : "sh", "-c", command});
            return process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
