package app.scan;

/**
 * The app lock's and config loader's name for FileUtil2 (same helpers).
 */
public class FileUtil extends FileUtil2 {
}
