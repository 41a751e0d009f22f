package app.scan;

/**
 * Reports internal failures on standard error.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(String message, Throwable t) {
        System.err.println(message);
        System.err.println("Reported exception:");
        // t must not be null. The stack trace also goes to standard error.
        t.printStackTrace();
    }
}
