package app.scan;

/**
 * Extra keys of the intents that open the notification cleaner.
 */
public class AppPortal {
    /** Where the cleaner was opened from; passed on to the result page as SdkConstants.EXTRA_DATA. */
    public static final String GROUP_ID_EXTRA = SdkConstants.EXTRA_DATA;
}
