package app.scan;

/**
 * The locker screen's name for PrefsUtil (same store).
 */
public class SharedPrefsUtils extends PrefsUtil {
}
