/*
 * Gson maps the check_update_apk JSON onto this class and its nested VersionData. A missing data
 * key leaves getData() returning null, and a missing success reads false.
 */
package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of check_update_apk: success, and data holds the current version name of the app.
 */
public class VersionResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private VersionData data;

    public boolean isSuccess() {
        return success;
    }

    public VersionData getData() {
        return data;
    }

    public static class VersionData {

        /**
         * A string exactly as sent; no parsing or comparison is done here.
         */
        @SerializedName("current_version")
        @Expose
        private String currentVersion;

        public String getCurrentVersion() {
            return currentVersion;
        }
    }
}
