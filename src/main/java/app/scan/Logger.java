package app.scan;

/**
 * The logger the lock-screen modules name; the same logger as Logger3.
 */
public class Logger extends Logger3 {

    /**
     * Adds no behaviour; the name is used as the Android log tag.
     */
    public Logger(String name) {
        super(name);
    }
}
