package app.scan;

/**
 * Hands out a Logger3 per name (through LoggerFactory2).
 */
public class LoggerFactory3 {

    private static final LoggerFactory2 FACTORY = new LoggerFactory2() {
        @Override
        public Logger3 getLogger(String str) {
            return new Logger3(str);
        }
    };

    public static Logger3 getLogger(String name) {
        return FACTORY.getLogger(name);
    }

    public static Logger3 getLogger(Class<?> cls) {
        // Simple name only, so same-named classes in different packages share one tag.
        return FACTORY.getLogger(cls.getSimpleName());
    }
}
