package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of check_salt: success (false for an unknown user), and data holds the salt flag and
 * the user id.
 */
public class SaltResponse {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private SaltData saltData;

    public boolean isSuccess() {
        return success;
    }

    public SaltData getSaltData() {
        return saltData;
    }

    public static class SaltData {

        /**
         * 1 when the password is salted with the user id, else 0.
         */
        @SerializedName("salt")
        @Expose
        private int salt;

        @SerializedName("user_id")
        @Expose
        private int userId;

        public int getSalt() {
            return salt;
        }

        public int getUserId() {
            return userId;
        }
    }
}
