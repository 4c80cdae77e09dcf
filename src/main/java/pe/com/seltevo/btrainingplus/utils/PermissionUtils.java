package pe.com.seltevo.btrainingplus.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. Results of a request reach the activity's onRequestPermissionsResult.
 */
public class PermissionUtils {

    private static final int REQUEST_CODE_ALL_PERMISSIONS = 10;

    private static final String[] APP_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Asks at once for every permission the app uses that is not held yet.
     */
    public static void checkAndRequestPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : APP_PERMISSIONS) {
            if (!isHasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]),
                    REQUEST_CODE_ALL_PERMISSIONS);
        }
    }

    public static boolean isHasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Does nothing when the permission is held. When the user has refused it before (the system
     * would show a rationale), no request is made and onRefused is called; otherwise the system
     * asks and the answer arrives in onRequestPermissionsResult under requestCode.
     */
    public static void requestPermissions(Activity activity, String permission, int requestCode,
                                          OnActionResponse onRefused) {
        if (isHasPermission(activity, permission)) {
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            onRefused.onResponse();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
