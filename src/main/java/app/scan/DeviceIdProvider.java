package app.scan;

/**
 * The device id that signs and keys the encrypted requests: the Android id of the app context.
 */
public class DeviceIdProvider {

    private static DeviceIdProvider instance;

    /**
     * Lazily created. It keeps no id, so the id is read again on each call.
     */
    public static synchronized DeviceIdProvider getInstance() {
        if (instance == null) {
            instance = new DeviceIdProvider();
        }
        return instance;
    }

    public String getDeviceId() {
        return AppInfo2.getDeviceId(AppContext.getContext());
    }
}
