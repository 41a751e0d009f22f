/*
 * Abstract base for a service that refuses binding. It holds a started flag, reusable one- and
 * two-slot argument arrays, and parameter-type arrays matching (boolean) and (int, Notification)
 * signatures for subclasses, plus the current process id.
 */
package app.scan;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public abstract class BaseGuardService extends Service {

    protected String tag ="BaseGuardService";

    protected boolean started = false;


    protected Object[] singleArgs = new Object[1];
    protected Object[] pairArgs = new Object[2];
    protected Object[] boolArgs = new Object[1];

    protected final Class<?>[] boolParamTypes = new Class<?>[] {
            Boolean.TYPE
    };

    protected final Class<?>[] foregroundParamTypes =new Class<?>[] {
            Integer.TYPE
            , Notification.class
    };

    protected final Class<?>[] stopParamTypes =new Class<?>[] {
            Boolean.TYPE
    };
    protected  final int processId = android.os.Process.myPid();


    /**
     * Calls startForeground only below API 18.
     */
    public void enterForeground() {
        try {
            // On API 18 and above this does nothing; only older releases call startForeground,
            // with a null notification, and any exception is silently dropped.
            if( Build.VERSION.SDK_INT >= 18 ){

            }else {
                startForeground(9527525, null);
            }
        } catch (Exception e) {

        }
    }

    public  void exitForeground() {
        try {

            if( Build.VERSION.SDK_INT >= 18 ){

            }else {
                // As with entering, only releases below API 18 leave the foreground; here a
                // failure is printed rather than ignored.
                stopForeground(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }


}
