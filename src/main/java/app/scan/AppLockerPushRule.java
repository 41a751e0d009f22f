/*
 * Push check named PUSH_APP_LOCKER whose doCheck performs no work.
 */
package app.scan;

public class AppLockerPushRule extends PushChecker {


    @Override
    public String checkName() {
        return "PUSH_APP_LOCKER";
    }


    @Override
    public void doCheck() {

    }
}
