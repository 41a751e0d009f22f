package app.scan;

import com.mob.expedite.constant.Constant;

/**
 * Extra keys the notification cleaner sends to the result page it names.
 */
public class SdkConstants {
    /** The source the clean was started from; the result page reads it as the process source. */
    public static final String EXTRA_DATA = Constant.ProcessKey.ProcessTypeSource;
}
