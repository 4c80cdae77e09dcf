package pe.com.seltevo.btrainingplus.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import timber.log.Timber;

public class PackageUtil {

    /**
     * The phone's device id (IMEI) when READ_PHONE_STATE is held and the system gives it out,
     * otherwise the ANDROID_ID, otherwise "unknown". Never null and never throws.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String obtenerIMEI(Context context) {
        String id = null;
        try {
            if (PermissionUtils.isHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    id = telephonyManager.getDeviceId();
                }
            }
        } catch (Exception e) {
            // Newer systems refuse the device id to ordinary apps.
            Timber.e(e);
        }
        if (id == null || id.isEmpty()) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null || id.isEmpty() ? "unknown" : id;
    }
}
