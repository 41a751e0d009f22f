/*
 * Reports whether fingerprint unlock can be used and stores the user's on/off choice for it in
 * PreferenceManager. Capability checks go through a FingerprintManagerCompat built from
 * LockerController's context, so LockerController.init must set that context before the first
 * getInstance call.
 */
package app.scan;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.lorbevik.applock.mgr.PreferenceManager;

public class FingerprintHelper {

    private static FingerprintHelper instance = null;
    private CancellationSignal cancellationSignal = null;
    private FingerprintManagerCompat fingerprintManager = null;

    /**
     * The constructor is private, so only getInstance creates the single instance, lazily on its
     * first call.
     */
    private FingerprintHelper() {

        fingerprintManager = FingerprintManagerCompat.from(LockerController.getInstance().getContext());

    }

    public static FingerprintHelper getInstance() {

        if (instance == null) {
            if (instance == null) {
                instance = new FingerprintHelper();
            }
        }
        return instance;
    }

    public boolean isFingerprintAvailable() {

        // The fingerprint APIs exist from API 23 (M), so older devices report no support.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        if (ActivityCompat.checkSelfPermission(LockerController.getInstance().getContext(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        // Unlike hasFingerprintEnrolled, this ignores whether the device is secured and has
        // enrolled prints, so it can be true while the feature cannot be used.
        return fingerprintManager.isHardwareDetected();

    }

    public boolean isFingerprintEnabled() {

        // Returns only the stored setting and says nothing about hardware, which callers check
        // separately.
        return PreferenceManager.getInstance().isFingerprintSettingState();
    }

    public void setFingerprintEnabled(boolean enabled) {

        PreferenceManager.getInstance().setFingerprintSettingState(enabled);
    }

    public boolean hasFingerprintEnrolled() {

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return false;
        }

        if(ActivityCompat.checkSelfPermission(LockerController.getInstance().getContext(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED){
            return false;
        }

        if(!fingerprintManager.isHardwareDetected()){
            return false;
        }

        KeyguardManager keyguardManager = (KeyguardManager) LockerController.getInstance().getContext().getSystemService(Context.KEYGUARD_SERVICE);
        // Fingerprints can only be enrolled when the lock screen is secured, so an unsecured
        // keyguard is reported as nothing enrolled.
        if(!keyguardManager.isKeyguardSecure()){
            return false;
        }

        if(!fingerprintManager.hasEnrolledFingerprints()){
            return false;
        }

        return  true;
    }

}
