package app.scan;

/**
 * Hands out a Logger per name for the lock-screen modules.
 */
public class LoggerFactory {

    /**
     * Returns a new Logger on each call; none are cached.
     */
    public static Logger getLogger(String name) {
        return new Logger(name);
    }
}
