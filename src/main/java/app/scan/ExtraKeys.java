package app.scan;

/**
 * Extra keys of the intents the notification cleaner's own notification sends.
 */
public class ExtraKeys {
    /** Read back by the cleaner as AppPortal.GROUP_ID_EXTRA. */
    public static final String POSITION = AppPortal.GROUP_ID_EXTRA;
}
