/*
 * Holds the InMobi SDK initialisation state in one static appId. init runs the SDK setup only for
 * a non-empty id that differs from the last one, and isInitialized reports whether any init call
 * has completed.
 */
package app.scan;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;

public class InmobiHelper {

    static final Logger3 log = LoggerFactory3.getLogger("AdInmobiHelper");

    private static String appId = null;

    /**
     * Any parse failure, including null input, yields -1.
     */
    public static long parseAdId(String str){
        long value = -1;
        try{
            value = Long.parseLong(str);
        }catch(Exception e){
        }
        return value;
    }

    public static void init(Context context, String xAppId){
        try{
            if(!StringUtils2.isEmpty(xAppId)&&!xAppId.equals(appId)) {
                InMobiSdk.init(context, xAppId);
                InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
                // appId is set only after both SDK calls return, so an exception leaves the
                // previous state in place.
                appId = xAppId;
                log.debug("init finish:"+xAppId);
            }
        }catch(Exception e){
            log.warn("init", e);
        }
    }

    public static boolean isInitialized(){
        return appId!=null;
    }

}
