package pe.com.seltevo.btrainingplus.utils;

/**
 * Callback of PermissionUtils.requestPermissions: called when the permission is refused.
 */
public interface OnActionResponse {

    void onResponse();
}
