package app.scan;

/**
 * The app lock's name for PrefsUtil (same store).
 */
public class PrefsHelper extends PrefsUtil {
}
