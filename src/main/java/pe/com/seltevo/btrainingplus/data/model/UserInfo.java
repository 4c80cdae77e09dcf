/*
 * Gson maps the login JSON onto UserInfo and its nested User. Nothing here can be changed after
 * parsing, because there are no setters. A missing data key leaves getData() returning null, and a
 * missing success reads false.
 */
package pe.com.seltevo.btrainingplus.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of login: success, and data holds the user with the token for later calls.
 */
public class UserInfo {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private User data;

    public boolean isSuccess() {
        return success;
    }

    public User getData() {
        return data;
    }

    public static class User {

        @SerializedName("full_name")
        @Expose
        private String fullName;

        @SerializedName("groups")
        @Expose
        private List<String> groups;

        @SerializedName("email")
        @Expose
        private String email;

        /**
         * Held only as the string the server sent; this class neither stores it elsewhere nor
         * attaches it to requests.
         */
        @SerializedName("token")
        @Expose
        private String token;

        public String getFullName() {
            return fullName;
        }

        public List<String> getGroups() {
            return groups;
        }

        public String getEmail() {
            return email;
        }

        public String getToken() {
            return token;
        }
    }
}
