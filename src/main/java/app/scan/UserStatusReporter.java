package app.scan;

/**
 * Reports a user status (a name and its value) as an analytics event.
 */
public class UserStatusReporter {

    private static UserStatusReporter instance;

    public static synchronized UserStatusReporter getInstance() {
        if (instance == null) {
            instance = new UserStatusReporter();
        }
        return instance;
    }

    public void setStatus(String name, String value) {
        // The status name is sent as the event name, and the status value as its value.
        Analytics2.getInstance().sendValueEvent(name, value);
    }
}
